/*
 * Background worker that fills a bundle through the deep-expand helper, with arguments 0 and 20,
 * and fetches a fixed user's mayorships without signing in first; caught errors are printed.
 */
package activity.test;

import android.os.Bundle;

import lib.util.RequestException;

import org.json.JSONException;

class MayorshipsByTimeThread extends Thread {
	final TestGetMyPlacesMayorshipsByTime owner;

	MayorshipsByTimeThread(final TestGetMyPlacesMayorshipsByTime owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			Bundle data = new Bundle();
			lib.api.social.SocialService.getInstance().addDeepExpandParams(
					data, new Integer(0), new Integer(20));
			lib.api.social.SocialService.getInstance().fetchUserMayorships(
					owner, false, data, "sampleuser");
			System.out.println("test");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (RequestException e) {
			e.printStackTrace();
		}
	}
}
