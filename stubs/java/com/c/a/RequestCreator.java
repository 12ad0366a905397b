package com.c.a;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.squareup.picasso.Transformation;

import java.io.IOException;

/**
 * Stand-in for the request builder that com.c.a.y's load calls return (the app never names this
 * type); it hands on to Picasso 2.5.2's RequestCreator.
 */
public class RequestCreator {
	private final com.squareup.picasso.RequestCreator request;

	RequestCreator(com.squareup.picasso.RequestCreator request) {
		this.request = request;
	}

	/** placeholder */
	public RequestCreator a(int placeholderResId) {
		request.placeholder(placeholderResId);
		return this;
	}

	/** transform */
	public RequestCreator a(Transformation transformation) {
		request.transform(transformation);
		return this;
	}

	/** fit */
	public RequestCreator a() {
		request.fit();
		return this;
	}

	/** resize */
	public RequestCreator a(int targetWidth, int targetHeight) {
		request.resize(targetWidth, targetHeight);
		return this;
	}

	/** centerCrop */
	public RequestCreator c() {
		request.centerCrop();
		return this;
	}

	/** centerInside */
	public RequestCreator d() {
		request.centerInside();
		return this;
	}

	/** get */
	public Bitmap e() throws IOException {
		return request.get();
	}

	/** into */
	public void a(ImageView target) {
		request.into(target);
	}
}
