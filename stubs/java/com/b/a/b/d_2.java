package com.b.a.b;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Stand-in under the obfuscated name the app uses for Universal Image Loader's ImageLoader;
 * it hands on to the real singleton.
 */
public class d_2 {
	private static final d_2 INSTANCE = new d_2();

	/** getInstance */
	public static d_2 a() {
		return INSTANCE;
	}

	/** init */
	public void a(e_2 configuration) {
		ImageLoader.getInstance().init(configuration.config);
	}
}
