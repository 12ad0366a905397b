package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.b.a_2;
import com.google.android.gms.common.b.b_2;

/**
 * Stand-in (old Google Play services, not served) under the obfuscated name LocationHelper uses
 * for LocationClient. It hands on to Android's LocationManager: the last location is the newest
 * one a provider knows, which a Robolectric run sets through ShadowLocationManager.
 */
public class c_2 {
	private final LocationManager locationManager;
	private final a_2 callbacks;
	private boolean connected;

	public c_2(Context context, a_2 callbacks, b_2 failedListener) {
		this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		this.callbacks = callbacks;
	}

	/** connect */
	public void b() {
		connected = true;
		callbacks.onConnected(null);
	}

	/** isConnected */
	public boolean c() {
		return connected;
	}

	/** getLastLocation */
	public Location a() {
		Location best = null;
		for (String provider : locationManager.getProviders(true)) {
			Location location = locationManager.getLastKnownLocation(provider);
			if (location != null && (best == null || location.getTime() > best.getTime()))
				best = location;
		}
		return best;
	}
}
