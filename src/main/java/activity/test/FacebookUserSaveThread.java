/*
 * Background worker that runs after a graph response arrives. It stores the shared helper's access
 * token and expiry string, with the response's email and id, into a bundle, then signs in with
 * that bundle using the owner's activity. Storing has to come first because sign-in is handed that
 * bundle.
 */
package activity.test;

import android.os.Bundle;

import com.facebook.Response;

import lib.facebook.FacebookManager;
import lib.util.RequestException;

import org.json.JSONException;

class FacebookUserSaveThread extends Thread {
	final FacebookUserCallback owner;
	private final Response response;

	FacebookUserSaveThread(final FacebookUserCallback owner,
			final Response response) {
		this.owner = owner;
		this.response = response;
	}

	@Override
	public void run() {
		Bundle data = new Bundle();
		// This call sits outside the try block, so only exceptions from the sign-in call are
		// caught and printed.
		FacebookManager.getInstance().storeSession(data, TestFacebookSignIn.facebookHelper.getAccessToken(),
				TestFacebookSignIn.facebookHelper.getExpirationDateString(),
				(String) response.getGraphObject().getProperty("email"),
				(String) response.getGraphObject().getProperty("id"));
		try {
			FacebookManager.getInstance().signInWithFacebook(owner.activity, data);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (RequestException e) {
			e.printStackTrace();
		} catch (org.apache.http.impl.cookie.DateParseException e) {
			e.printStackTrace();
		}
	}
}
