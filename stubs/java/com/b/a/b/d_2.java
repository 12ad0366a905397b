package com.b.a.b;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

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

	/** displayImage */
	public void a(String uri, ImageView imageView, c_2 options) {
		a(uri, imageView, options, null, null);
	}

	/** displayImage */
	public void a(String uri, ImageView imageView, c_2 options, com.b.a.b.f.d listener) {
		a(uri, imageView, options, listener, null);
	}

	/** displayImage */
	public void a(String uri, ImageView imageView, c_2 options, com.b.a.b.f.d listener,
			final com.b.a.b.f.b progressListener) {
		ImageLoadingListener loadingListener = listener != null ? listener : new SimpleImageLoadingListener();
		ImageLoadingProgressListener progress = null;
		if (progressListener != null) {
			progress = new ImageLoadingProgressListener() {
				@Override
				public void onProgressUpdate(String imageUri, View view, int current, int total) {
					progressListener.a(imageUri, view, current, total);
				}
			};
		}
		ImageLoader.getInstance().displayImage(uri, imageView, options.options, loadingListener, progress);
	}

	/** stop */
	public void d() {
		ImageLoader.getInstance().stop();
	}
}
