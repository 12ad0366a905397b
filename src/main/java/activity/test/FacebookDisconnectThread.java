/*
 * Calls FacebookManager.disconnectFacebook for the given TestFacebookDisconnect activity on a
 * background thread and prints its result. JSON and API exceptions are caught and their stack
 * traces printed, so the thread ends quietly on failure.
 */
package activity.test;

import lib.facebook.FacebookManager;
import lib.util.ApiException;

import org.json.JSONException;

class FacebookDisconnectThread extends Thread {

	final TestFacebookDisconnect activity;

	FacebookDisconnectThread(final TestFacebookDisconnect fplc) {

		this.activity = fplc;
	}

	@Override
	public void run() {

		try {
			System.out.println(FacebookManager.getInstance().disconnectFacebook(
					activity));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (ApiException apiEx) {
			apiEx.printStackTrace();
		}
	}
}
