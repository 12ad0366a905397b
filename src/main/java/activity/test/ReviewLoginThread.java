/*
 * Runs the TestPostReview login sequence on a background thread. It first attempts a username and
 * password sign-in through AuthManager and prints the result. It then starts a Facebook
 * read-permission login whose status changes reach a new ReviewSessionCallback.
 */
package activity.test;

import lib.api.session.AuthManager;
import lib.util.ApiException;
import lib.util.ApiResponse;

import org.json.JSONException;

class ReviewLoginThread extends Thread {

	final ReviewLoginClickListener listener;

	ReviewLoginThread(final ReviewLoginClickListener clc) {

		this.listener = clc;
	}

	@Override
	public void run() {

		try {

			ApiResponse result = AuthManager.getInstance().signIn(listener.activity, listener.activity.username, listener.activity.password);

			System.out.println(result);

		} catch (ApiException | org.apache.http.impl.cookie.DateParseException | JSONException e) {
			// sign-in failures are ignored; the Facebook login below runs regardless
		}
		
		// The activity.new form binds the inner ReviewSessionCallback to this listener's activity,
		// which lets it call that activity's requestMe.
		TestPostReview.sessionHelper.loginWithReadPermissions(listener.activity, listener.activity.new ReviewSessionCallback());
	}
}
