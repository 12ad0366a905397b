/*
 * Background worker that asks the social service for a fixed user's badge awards, using its owning
 * screen as the request context, then prints a marker line; caught JSON or request errors are
 * printed instead.
 */
package activity.test;

import lib.util.RequestException;

import org.json.JSONException;

class BadgeAwardsByTimeThread extends Thread {
	final TestGetMyPlacesBadgeAwardsByTime owner;

	BadgeAwardsByTimeThread(final TestGetMyPlacesBadgeAwardsByTime owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			lib.api.social.SocialService.getInstance().fetchUserBadges(
					this.owner, false, null, "sampleuser");
			System.out.println("test");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (RequestException e) {
			e.printStackTrace();
		}
	}
}
