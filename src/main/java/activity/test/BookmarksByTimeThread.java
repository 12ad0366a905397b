/*
 * Background worker that puts expand parameters, with arguments 0 and 20, into a bundle and
 * fetches a fixed user's bookmarks. No sign-in happens first, unlike the distance-sorted variant.
 */
package activity.test;

import android.os.Bundle;

import lib.util.RequestException;

import org.json.JSONException;

class BookmarksByTimeThread extends Thread {
	final TestGetMyPlacesBookmarksByTime owner;

	BookmarksByTimeThread(final TestGetMyPlacesBookmarksByTime owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			Bundle data = new Bundle();
			lib.api.social.SocialService.getInstance().addExpandLevelParams(
					data, new Integer(0), new Integer(20));
			lib.api.social.SocialService.getInstance().fetchUserBookmarks(
					owner, false, data, "sampleuser");
			System.out.println("test");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (RequestException e) {
			e.printStackTrace();
		}
	}
}
