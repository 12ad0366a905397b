/*
 * Background worker that fills a bundle through the default-sort helper, with arguments 0 and 20,
 * and fetches a fixed user's reviews without signing in; caught errors are printed.
 */
package activity.test;

import android.os.Bundle;

import lib.util.RequestException;

import org.json.JSONException;

class ReviewsByTimeThread extends Thread {
	final TestGetMyPlacesReviewsByTime owner;

	ReviewsByTimeThread(final TestGetMyPlacesReviewsByTime owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			Bundle data = new Bundle();
			lib.api.social.SocialService.getInstance().addDefaultSortParams(
					data, new Integer(0), new Integer(20));
			lib.api.social.SocialService.getInstance().fetchUserReviews(
					owner, false, data, "sampleuser");
			System.out.println("test");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (RequestException e) {
			e.printStackTrace();
		}
	}
}
