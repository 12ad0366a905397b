package com.b.a.b.f;

import com.b.a.b.d_2;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

/**
 * Stand-in under the obfuscated name the app uses for Universal Image Loader's
 * PauseOnScrollListener: the real listener on the loader d_2 stands for.
 */
public class c_2 extends PauseOnScrollListener {
	public c_2(d_2 imageLoader, boolean pauseOnScroll, boolean pauseOnFling) {
		super(ImageLoader.getInstance(), pauseOnScroll, pauseOnFling);
	}
}
