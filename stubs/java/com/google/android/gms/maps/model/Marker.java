package com.google.android.gms.maps.model;

/**
 * Plain stand-in for the old Google Play services maps API (not served): a marker the map keeps,
 * with an id unique on its map.
 */
public final class Marker {
	private final String id;
	public final LatLng position;
	public final String title;
	public final BitmapDescriptor icon;
	private boolean infoWindowShown;

	public Marker(String id, MarkerOptions options) {
		this.id = id;
		this.position = options.position;
		this.title = options.title;
		this.icon = options.icon;
	}

	public String getId() {
		return id;
	}

	public boolean isInfoWindowShown() {
		return infoWindowShown;
	}
}
