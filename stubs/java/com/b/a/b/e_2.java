package com.b.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Stand-in under the obfuscated name the app uses for Universal Image Loader's
 * ImageLoaderConfiguration; it holds the real configuration.
 */
public class e_2 {
	final ImageLoaderConfiguration config;

	e_2(ImageLoaderConfiguration config) {
		this.config = config;
	}

	/** ImageLoaderConfiguration.Builder, with the members the app calls. */
	public static class a_2 {
		private final ImageLoaderConfiguration.Builder builder;

		public a_2(Context context) {
			builder = new ImageLoaderConfiguration.Builder(context);
		}

		/** threadPoolSize */
		public a_2 a(int size) {
			builder.threadPoolSize(size);
			return this;
		}

		/** threadPriority */
		public a_2 b(int priority) {
			builder.threadPriority(priority);
			return this;
		}

		/** memoryCacheSize */
		public a_2 c(int bytes) {
			builder.memoryCacheSize(bytes);
			return this;
		}

		/** denyCacheImageMultipleSizesInMemory */
		public a_2 a() {
			builder.denyCacheImageMultipleSizesInMemory();
			return this;
		}

		/** diskCacheFileNameGenerator */
		public a_2 a(com.b.a.a.a.b.c_2 generator) {
			builder.diskCacheFileNameGenerator(generator);
			return this;
		}

		/** build */
		public e_2 b() {
			return new e_2(builder.build());
		}
	}
}
