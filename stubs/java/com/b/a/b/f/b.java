package com.b.a.b.f;

import android.view.View;

/**
 * Stand-in under the obfuscated name the app uses for Universal Image Loader's
 * ImageLoadingProgressListener; com.b.a.b.d_2 hands its calls on.
 */
public interface b {
	/** onProgressUpdate */
	void a(String imageUri, View view, int current, int total);
}
