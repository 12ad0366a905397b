package com.c.a;

import android.content.Context;
import android.net.Uri;

import com.squareup.picasso.Picasso;

/**
 * Stand-in under the obfuscated name the app uses for Picasso; it hands on to the real Picasso
 * 2.5.2 singleton.
 */
public class y {
	private final Picasso picasso;

	private y(Picasso picasso) {
		this.picasso = picasso;
	}

	/** with */
	public static y a(Context context) {
		return new y(Picasso.with(context));
	}

	/** load */
	public RequestCreator a(String path) {
		return new RequestCreator(picasso.load(path));
	}

	/** load */
	public RequestCreator a(Uri uri) {
		return new RequestCreator(picasso.load(uri));
	}

	/** load */
	public RequestCreator a(int resourceId) {
		return new RequestCreator(picasso.load(resourceId));
	}
}
