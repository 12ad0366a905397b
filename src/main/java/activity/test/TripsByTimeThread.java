/*
 * Background worker that fills a bundle through the expand helper, with arguments 0 and 20, and
 * fetches a fixed user's trips without signing in; caught errors are printed.
 */
package activity.test;

import android.os.Bundle;

import lib.util.RequestException;

import org.json.JSONException;

class TripsByTimeThread extends Thread {
	final TestGetMyPlacesTripsByTime owner;

	TripsByTimeThread(final TestGetMyPlacesTripsByTime owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			Bundle data = new Bundle();
			lib.api.social.SocialService.getInstance().addExpandParams(data,
					new Integer(0), new Integer(20));
			lib.api.social.SocialService.getInstance().fetchUserTrips(owner,
					false, data, "sampleuser");
			System.out.println("test");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (RequestException e) {
			e.printStackTrace();
		}
	}
}
