/*
 * Drives the leaderboard screens through Robolectric against the ApiServer that LoginSteps starts,
 * and compares the names each board shows with what the server's leaderboard endpoint returns for
 * the same board and period. Each test opens the menu grid from More row 9 and taps a cell. It
 * waits for the circular progress bar to be gone, then reads the names from the fragment's
 * listLayout children. Follow tests find a user's row by the index of that user's real name in the
 * server's list, so they depend on the fragment laying out rows in the server's order.
 */
package activity.leaderboard;

import static activity.place.PlaceTestSteps.finishWork;
import static activity.place.PlaceTestSteps.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import activity.login.LoginSteps;
import activity.user.UserProfileFragment;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.taiwanyo.places.android.newversion.R;

import java.util.ArrayList;
import java.util.List;

import lib.api.categories.PlacesApi;
import lib.api.session.AuthManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The leaderboards (More row 9): the menu of eight boards, this month or all time, following, profiles. */
@RunWith(RobolectricTestRunner.class)
public class LeaderboardTest extends LoginSteps {
	/**
	 * Board names in the grid's cell order: cell i is tapped and then checked against the server
	 * path BOARDS[i], so this array and the grid must keep the same order.
	 */
	private static final String[] BOARDS = { "checkins", "reviews", "mayors", "score", "review_likes", "reports", "new_places", "image_likes" };

	@Test
	public void eachCellShowsItsBoardForThisMonthAndAllTimeAndARowOpensTheProfile() throws Exception {
		// ana checks in now, so this month's boards are not empty
		assertTrue(AuthManager.getInstance().signIn(RuntimeEnvironment.getApplication(), "ana", "secret4").isOk());
		Bundle message = new Bundle();
		message.putString("message", "Picnic");
		assertTrue(PlacesApi.getInstance().postPlaceCheckins(RuntimeEnvironment.getApplication(), 3, message).isOk());
		startApp();
		tapMoreRow(9);
		GridView grid = (GridView) top().getView().findViewById(R.id.leaderboard_page_gridview);
		// Eight cells, one per entry of BOARDS.
		assertEquals(8, grid.getAdapter().getCount());

		for (int i = 0; i < BOARDS.length; i++) {
			// The cell view is built fresh from the adapter, and the position is passed as the id
			// too.
			grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
			waitFor(() -> top() instanceof LeaderboardCheckinFragment);
			LeaderboardCheckinFragment board = (LeaderboardCheckinFragment) top();
			waitForLoad(board);
			// The board opens on this month, allTime=N, and the board name is the assert message
			// so a failure names the board.
			assertEquals(BOARDS[i], serverNames(BOARDS[i], "N"), names(board));
			// finalButton switches to all time, which is compared with allTime=Y.
			click(board.finalButton);
			waitForLoad(board);
			assertEquals(BOARDS[i], serverNames(BOARDS[i], "Y"), names(board));
			if (i < BOARDS.length - 1)
				main.getSupportFragmentManager().popBackStackImmediate();
		}
		assertEquals(1, serverNames("checkins", "N").size());

		click(((LeaderboardCheckinFragment) top()).listLayout.getChildAt(0));
		waitFor(() -> top() instanceof UserProfileFragment);
	}

	@Test
	public void signedInTheFollowButtonShowsOnlyForOthersNotFollowedAndFollows() throws Exception {
		assertTrue(AuthManager.getInstance().signIn(RuntimeEnvironment.getApplication(), "mei", "secret1").isOk());
		// Cell 3 is the score board, opened on all time by openBoard, so its rows line up with
		// serverNames("score", "Y").
		LeaderboardCheckinFragment board = openBoard(3);
		List<String> names = serverNames("score", "Y");
		// mei follows jun
		assertEquals(View.GONE, followButton(board, names.indexOf("Mei Lin")).getVisibility());
		assertEquals(View.GONE, followButton(board, names.indexOf("Jun Chen")).getVisibility());
		View follow = followButton(board, names.indexOf("Places Guide"));
		assertEquals(View.VISIBLE, follow.getVisibility());
		click(follow);
		// Polls the server's relationship record rather than the button, so the follow must have
		// reached the server.
		waitFor(() -> following("mei", "exampleaccount"));
	}

	@Test
	public void signedOutFollowingSignsInFirstThenFollows() throws Exception {
		// Signed out, the follow tap first opens the login screen; after the dialog sign-in the
		// follow still goes through and the board is back on top.
		LeaderboardCheckinFragment board = openBoard(3);
		click(followButton(board, serverNames("score", "Y").indexOf("Jun Chen")));
		waitFor(() -> fragment("login") != null);
		signInWithDialog("ana", "secret4");
		waitFor(() -> following("ana", "jun"));
		assertTrue(top() instanceof LeaderboardCheckinFragment);
	}

	@Test
	public void tappingAllTimeAndThisMonthAtOnceShowsOneBoardsRowsOnce() throws Exception {
		// mayorships are counted over all time on both boards, so both show the same users
		LeaderboardCheckinFragment board = openBoard(2);
		// Both taps come before either load finishes, and finishWork lets the two loads end; the
		// month list must then appear once, not twice.
		board.finalButton.performClick();
		board.monthButton.performClick();
		finishWork();
		assertEquals(serverNames("mayors", "N"), names(board));
	}

	/** The all-time board of the menu cell, loaded. */
	private LeaderboardCheckinFragment openBoard(int cell) throws Exception {
		startApp();
		tapMoreRow(9);
		GridView grid = (GridView) top().getView().findViewById(R.id.leaderboard_page_gridview);
		grid.performItemClick(grid.getAdapter().getView(cell, null, grid), cell, cell);
		waitFor(() -> top() instanceof LeaderboardCheckinFragment);
		LeaderboardCheckinFragment board = (LeaderboardCheckinFragment) top();
		waitForLoad(board);
		click(board.finalButton);
		waitForLoad(board);
		return board;
	}

	private static void waitForLoad(LeaderboardCheckinFragment board) throws Exception {
		// Before the view exists, getView() is null and the NullPointerException counts as not yet
		// in waitFor.
		waitFor(() -> board.getView().findViewById(R.id.progressbar_circular).getVisibility() == View.GONE);
	}

	private static View followButton(LeaderboardCheckinFragment board, int row) {
		assertTrue(row >= 0);
		// The row index is a direct child index of listLayout.
		return board.listLayout.getChildAt(row).findViewById(R.id.follow_button);
	}

	private static List<String> names(LeaderboardCheckinFragment board) {
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < board.listLayout.getChildCount(); i++)
			l.add(text(board.listLayout.getChildAt(i).findViewById(R.id.userFullName)));
		return l;
	}

	private static List<String> serverNames(String board, String allTime) throws Exception {
		// Base URL from the api.base.url system property; allTime is "Y" or "N", and the reply's
		// users array gives each user's realname in order.
		JSONArray users = new JSONObject(get(System.getProperty("api.base.url") + "leaderboard/" + board + "?allTime=" + allTime)).getJSONArray("users");
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < users.length(); i++)
			l.add(users.getJSONObject(i).getString("realname"));
		return l;
	}

	private static boolean following(String source, String target) {
		try {
			// A failed request or missing field becomes an IllegalStateException, which waitFor's
			// holds treats as not yet, so the caller keeps polling.
			return new JSONObject(get(System.getProperty("api.base.url") + "relationships/show?source=" + source + "&target=" + target)).getBoolean("following");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
