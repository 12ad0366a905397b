/*
 * Opens the fans and following lists from a signed-in profile's tiles and counts rows through the
 * wrapped adapter, so the pull header and the load-more footer do not count. One test adds a
 * follower on the server directly, reaches it with the footer and then refreshes. The other opens
 * a nested following list, comes back and checks that the first list still shows its own user's
 * rows. It then opens a list for an unknown username to see the empty view.
 */
package activity.user;

import static activity.place.PlaceTestSteps.finishWork;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.taiwanyo.places.android.newversion.R;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The fans and following lists from the profile's tiles: rows, refresh, load more, and a row
 * opening that user's profile by username.
 */
@RunWith(RobolectricTestRunner.class)
public class FansAndFollowingTest extends UserSteps {

	@Test
	public void fansRefreshLoadMoreAndOpenARowsProfile() throws Exception {
		startSignedIn("mei", "secret1");
		click(openOwnProfile("Mei Lin").fansLayout);
		UserFansListFragment fans = (UserFansListFragment) top();
		ListView list = (ListView) fans.getView().findViewById(R.id.userfanslist);
		waitFor(() -> row(list, "Jun Chen") != null && row(list, "Ana Wu") != null);
		assertEquals(2, rows(list));

		// A third account follows the signed-in user on the server. The list only shows it after
		// the footer, which is the last item of the header adapter, is tapped.
		follow("exampleaccount", "secret3", "mei");
		HeaderViewListAdapter all = (HeaderViewListAdapter) list.getAdapter();
		click(all.getView(all.getCount() - 1, null, list));
		waitFor(() -> rows(list) == 3);
		assertNotNull(row(list, "Places Guide"));
		// onRefresh reloads from the start, and the count stays 3, so refreshed rows replace the
		// old ones rather than adding to them.
		fans.onRefresh();
		idle();
		waitFor(() -> row(list, "Places Guide") != null);
		assertEquals(3, rows(list));

		click(row(list, "Places Guide"));
		assertEquals("exampleaccount", profileOf("Places Guide").username);
	}

	@Test
	public void followingListsTheUsersFollowedAndTheEmptyViewWhenTheLoadFails() throws Exception {
		startSignedIn("jun", "secret2");
		click(openOwnProfile("Jun Chen").followLayout);
		UserFollowListFragment following = (UserFollowListFragment) top();
		ListView list = (ListView) following.getView().findViewById(R.id.userfanslist);
		waitFor(() -> row(list, "Mei Lin") != null);
		assertEquals(1, rows(list));
		assertNull(row(list, "Ana Wu"));

		// Mei's following list, opened from this one, leaves it Jun's
		click(row(list, "Mei Lin"));
		click(profileOf("Mei Lin").followLayout);
		ListView meis = (ListView) top().getView().findViewById(R.id.userfanslist);
		waitFor(() -> row(meis, "Jun Chen") != null);
		// Two pops leave the nested profile and its list. finishWork and idle let pending loads
		// end before the first list is read again.
		main.getSupportFragmentManager().popBackStackImmediate();
		main.getSupportFragmentManager().popBackStackImmediate();
		finishWork();
		idle();
		ListView again = (ListView) following.getView().findViewById(R.id.userfanslist);
		assertEquals(following, top());
		assertEquals(1, rows(again));
		assertNotNull(row(again, "Mei Lin"));

		main.getSupportFragmentManager().popBackStackImmediate();
		// showFollowList opens the list for a name straight from main. This name follows no one,
		// so the empty text must become visible.
		main.showFollowList("nobody");
		idle();
		UserFollowListFragment none = (UserFollowListFragment) top();
		waitFor(() -> none.emptyText.getVisibility() == android.view.View.VISIBLE);
	}

	private static int rows(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	/** The follower signs in on the stand-in and follows target, as another device would. */
	private void follow(String follower, String password, String target) throws Exception {
		// The sign-in reply's id is the session the follow call needs as sId. Any answer other
		// than 200 throws, so the test stops there.
		String session = new JSONObject(get("account/signin?username=" + follower + "&password=" + password)).getString("id");
		HttpURLConnection post = (HttpURLConnection) new URL(System.getProperty("api.base.url") + "relationships/follow?username=" + target
				+ "&sId=" + session).openConnection();
		post.setRequestMethod("POST");
		if (post.getResponseCode() != 200)
			throw new IOException("follow failed");
	}
}
