package com.google.android.gms.maps.model;

/**
 * Plain stand-in for the old Google Play services maps API (not served): a marker icon, kept as
 * its drawable resource.
 */
public final class BitmapDescriptor {
	public final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
