package com.facebook.widget;

import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;

/**
 * Plain stand-in for the Facebook SDK 3.x feed dialog (a sign-in service, not rebuilt). Showing it
 * acts as a user who presses Share: the parameters are posted to me/feed on the graph host (see
 * Request), and the listener gets the new post's id as "post_id", or a FacebookException.
 */
public class WebDialog {
	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	private final Session session;
	private final Bundle parameters;
	private final OnCompleteListener listener;

	WebDialog(Session session, Bundle parameters, OnCompleteListener listener) {
		this.session = session;
		this.parameters = parameters;
		this.listener = listener;
	}

	public void show() {
		new Request(session, "me/feed", parameters, HttpMethod.POST, new Request.Callback() {
			@Override
			public void onCompleted(Response response) {
				if (listener == null)
					return;
				if (response.getGraphObject() == null) {
					listener.onComplete(null, new FacebookException("The feed post failed"));
				} else {
					Object postId = response.getGraphObject().getProperty("id");
					Bundle values = new Bundle();
					values.putString("post_id", postId == null ? null : String.valueOf(postId));
					listener.onComplete(values, null);
				}
			}
		}).executeAsync();
	}

	public static class FeedDialogBuilder {
		private final Session session;
		private final Bundle parameters;
		private OnCompleteListener listener;

		public FeedDialogBuilder(Context context, Session session, Bundle parameters) {
			this.session = session;
			this.parameters = parameters;
		}

		public FeedDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public WebDialog build() {
			return new WebDialog(session, parameters, listener);
		}
	}
}
