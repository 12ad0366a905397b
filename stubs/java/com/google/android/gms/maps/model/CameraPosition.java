package com.google.android.gms.maps.model;

/**
 * Plain stand-in for the old Google Play services maps API (not served): where the map looks.
 */
public final class CameraPosition {
	public final LatLng target;
	public final float zoom;

	public CameraPosition(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
