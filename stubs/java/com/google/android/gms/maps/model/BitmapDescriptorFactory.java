package com.google.android.gms.maps.model;

/**
 * Plain stand-in for the old Google Play services maps API (not served).
 */
public final class BitmapDescriptorFactory {
	private BitmapDescriptorFactory() {
	}

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}
}
