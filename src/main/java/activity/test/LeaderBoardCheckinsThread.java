/*
 * Background worker that fetches the check-in leaderboard twice, once with the all-time flag false
 * and once true. It parses each reply body into a user list and joins each list's real names into
 * one string. Each string goes to its own text view through runOnUiThread. Network calls stay on
 * this thread because Android views may only be changed on the UI thread.
 */
package activity.test;

import android.os.Bundle;
import android.widget.TextView;

import lib.api.leaderboard.LeaderboardApi;
import lib.api.leaderboard.LeaderboardApi.UserList;
import lib.util.ApiResponse;
import lib.util.RequestException;

import org.json.JSONException;
import org.json.JSONObject;

class LeaderBoardCheckinsThread extends Thread {
	final TestLeaderBoardGetCheckins owner;
	private final TextView firstView;
	private final TextView secondView;

	LeaderBoardCheckinsThread(final TestLeaderBoardGetCheckins owner,
			final TextView firstView, final TextView secondView) {
		this.owner = owner;
		this.firstView = firstView;
		this.secondView = secondView;
	}

	@Override
	public void run() {
		try {
			// Separate bundles keep the two requests' all-time flags apart, since each request
			// reads its own bundle.
			Bundle week = new Bundle();
			LeaderboardApi.getInstance().withAllTime(week,
					false);
			Bundle all = new Bundle();
			LeaderboardApi.getInstance().withAllTime(all,
					true);
			// The response entity is cast to a String and parsed as a JSON object. A malformed
			// body throws JSONException, which skips both view updates.
			ApiResponse resp = LeaderboardApi.getInstance()
					.getCheckinsLeaderboard(owner, false, week);
			UserList weekList = LeaderboardApi.getInstance().toUserList(
					new JSONObject((String) resp.getEntity()));
			resp = LeaderboardApi.getInstance().getCheckinsLeaderboard(owner,
					false, all);
			UserList allList = LeaderboardApi.getInstance().toUserList(
					new JSONObject((String) resp.getEntity()));

			StringBuilder firstText = new StringBuilder();
			for (int i = 0; i < weekList.size(); i++) {
				// Names are appended with no separator, so users named "x" and "yz" show as "xyz";
				// an empty list leaves the view text empty.
				firstText.append((weekList.get(i)).getRealname());
			}
			// The first view's update is posted before the second list is turned into text, so the
			// first view can change before the second.
			owner.runOnUiThread(new LeaderBoardFirstTextUpdater(this,
					this.firstView, firstText));

			StringBuilder secondText = new StringBuilder();
			for (int i = 0; i < allList.size(); i++) {
				secondText.append((allList.get(i)).getRealname());
			}
			owner.runOnUiThread(new LeaderBoardSecondTextUpdater(this,
					this.secondView, secondText));

			System.out.println("test");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (RequestException e) {
			e.printStackTrace();
		}
	}
}
