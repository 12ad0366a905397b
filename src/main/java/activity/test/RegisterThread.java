/*
 * Passes the registration Bundle to AccountApi.getAccount on a background thread and prints the
 * response. JSON and API exceptions are caught and their stack traces printed, so failures appear
 * only on standard error.
 */
package activity.test;

import android.os.Bundle;

import lib.api.session.AccountApi;
import lib.util.ApiException;

import org.json.JSONException;

class RegisterThread extends Thread {

	final RegisterClickListener listener;

	private final Bundle params;
	
	RegisterThread(final RegisterClickListener rlc, Bundle params) {

		this.listener = rlc;
		this.params = params;
	}

	@Override
	public void run() {
		try {
			System.out.println(AccountApi.getInstance().getAccount(listener.activity, params));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (ApiException apiEx) {
			apiEx.printStackTrace();
		}
	}
}
