package com.google.android.gms.common.b;

import android.os.Bundle;

/**
 * Stand-in (old Google Play services, not served) under the obfuscated name LocationHelper uses
 * for GooglePlayServicesClient.ConnectionCallbacks; that interface extends this one.
 */
public interface a_2 {
	void onConnected(Bundle connectionHint);

	void onDisconnected();
}
