package com.google.android.gms.maps;

import android.location.Location;

/**
 * Plain stand-in for the old Google Play services maps API (not served): where the map's
 * my-location layer gets its positions.
 */
public interface LocationSource {
	interface OnLocationChangedListener {
		void onLocationChanged(Location location);
	}

	void activate(OnLocationChangedListener listener);

	void deactivate();
}
