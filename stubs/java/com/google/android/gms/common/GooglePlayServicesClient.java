package com.google.android.gms.common;

/**
 * Plain stand-in for the old Google Play services client callbacks (not served). Each extends the
 * obfuscated interface LocationHelper takes, so an activity implementing these can be handed in.
 */
public interface GooglePlayServicesClient {
	interface ConnectionCallbacks extends com.google.android.gms.common.b.a_2 {
	}

	interface OnConnectionFailedListener extends com.google.android.gms.common.b.b_2 {
	}
}
