package com.b.a.b.a;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * Stand-in under the obfuscated name the app uses for Universal Image Loader's ImageScaleType;
 * each value names the real one.
 */
public enum d {
	EXACTLY(ImageScaleType.EXACTLY),
	EXACTLY_STRETCHED(ImageScaleType.EXACTLY_STRETCHED);

	public final ImageScaleType scaleType;

	d(ImageScaleType scaleType) {
		this.scaleType = scaleType;
	}
}
