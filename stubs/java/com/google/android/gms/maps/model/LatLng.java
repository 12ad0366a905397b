package com.google.android.gms.maps.model;

/**
 * Plain stand-in for the old Google Play services maps API (not served): a point in degrees.
 */
public class LatLng {
	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
