package com.b.a.b.f;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Stand-in under the obfuscated name the app uses for Universal Image Loader's
 * SimpleImageLoadingListener: a real listener whose callbacks go to the methods the app
 * overrides.
 */
public class d extends SimpleImageLoadingListener {
	/** onLoadingStarted */
	public void a(String imageUri, View view) {
	}

	/** onLoadingComplete */
	public void a(String imageUri, View view, Bitmap loadedImage) {
	}

	/** onLoadingFailed */
	public void a(String imageUri, View view, com.b.a.b.a.b failReason) {
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		a(imageUri, view);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		a(imageUri, view, loadedImage);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		a(imageUri, view, new com.b.a.b.a.b(failReason));
	}
}
