package com.a.a;

import android.content.Context;

/**
 * Plain stand-in under the obfuscated name of the outside SDK whose start call opens
 * SplashActivity.onCreate; the SDK itself is not rebuilt, so the call records nothing.
 */
public final class d {
	private d() {
	}

	/** start */
	public static void a(Context context) {
	}
}
