/*
 * Sends the prepared place parameters to PlacesApi.addAndCheckin on a background thread and prints
 * the response. JSON and API exceptions are caught and printed as stack traces, so a failure ends
 * the thread without reaching the UI.
 */
package activity.test;

import android.os.Bundle;

import lib.api.categories.PlacesApi;
import lib.util.ApiException;

import org.json.JSONException;

class CreatePlaceThread extends Thread {

	final CreatePlaceClickListener listener;

	private final Bundle params;
	
	CreatePlaceThread(final CreatePlaceClickListener fplc, Bundle params) {

		this.listener = fplc;
		this.params = params;
	}

	@Override
	public void run() {
		try {
			System.out.println(PlacesApi.getInstance().addAndCheckin(listener.activity, false, params));
			System.out.println("test");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (ApiException apiEx) {
			apiEx.printStackTrace();
		}
	}
}
