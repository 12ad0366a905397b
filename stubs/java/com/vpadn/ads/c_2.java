package com.vpadn.ads;

/**
 * Plain stand-in (the Vpon ad SDK, an ad service, is not rebuilt) under the obfuscated name the
 * app uses for an ad request.
 */
public class c_2 {
	boolean autoRefresh;

	/** setEnableAutoRefresh */
	public void a(boolean autoRefresh) {
		this.autoRefresh = autoRefresh;
	}
}
