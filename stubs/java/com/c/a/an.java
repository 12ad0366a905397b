package com.c.a;

import android.graphics.Bitmap;

/**
 * Stand-in under the obfuscated name the app uses for Picasso's Transformation; com.c.a.y hands
 * it on to Picasso as a real one.
 */
public interface an {
	/** transform */
	Bitmap a(Bitmap source);

	/** key */
	String a();
}
