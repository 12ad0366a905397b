package com.vpadn.ads;

/**
 * Plain stand-in (the Vpon ad SDK, an ad service, is not rebuilt) under the obfuscated name the
 * app uses for the banner size; f is the size the app asks for, a 320x50 dp banner.
 */
public final class d {
	public static final d f = new d(320, 50);

	final int widthDp;
	final int heightDp;

	private d(int widthDp, int heightDp) {
		this.widthDp = widthDp;
		this.heightDp = heightDp;
	}
}
