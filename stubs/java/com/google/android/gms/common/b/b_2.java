package com.google.android.gms.common.b;

import com.google.android.gms.common.ConnectionResult;

/**
 * Stand-in (old Google Play services, not served) under the obfuscated name LocationHelper uses
 * for GooglePlayServicesClient.OnConnectionFailedListener; that interface extends this one.
 */
public interface b_2 {
	void onConnectionFailed(ConnectionResult result);
}
