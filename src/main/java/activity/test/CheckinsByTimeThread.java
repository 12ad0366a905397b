/*
 * Background worker that fills a bundle through the expand-and-sort helper, with arguments 0 and
 * 20, and fetches a fixed user's check-ins without signing in; caught errors are printed.
 */
package activity.test;

import android.os.Bundle;

import lib.util.RequestException;

import org.json.JSONException;

class CheckinsByTimeThread extends Thread {
	final TestGetMyPlacesCheckinsByTime owner;

	CheckinsByTimeThread(final TestGetMyPlacesCheckinsByTime owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			Bundle data = new Bundle();
			lib.api.social.SocialService.getInstance().addExpandSortParams(
					data, new Integer(0), new Integer(20));
			lib.api.social.SocialService.getInstance().fetchUserCheckins(
					owner, false, data, "sampleuser");
			System.out.println("test");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (RequestException e) {
			e.printStackTrace();
		}
	}
}
