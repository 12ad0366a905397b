/*
 * Tests NotificationListFragment, opened from More row 8 for a signed-in user with three seeded
 * notifications. It covers paging, refresh, the (NEW!) mark and the row background, taps that open
 * profiles, and the login that comes first when signed out. Row counts and row views go through
 * the HeaderViewListAdapter's wrapped adapter, so the footer is not counted. Extra notifications
 * are made by signing in through AuthManager and calling AccountApi before the app starts.
 */
package activity.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import activity.login.LoginSteps;
import activity.user.UserProfileFragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.taiwanyo.places.android.newversion.R;

import lib.api.session.AccountApi;
import lib.api.session.AuthManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The notifications (More row 8) of mei, who has three in the seed: jun liked her review (unread),
 * ana followed her (unread), jun liked her photo (read).
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest extends LoginSteps {

	@Test
	public void theListLoadsMoreRefreshesAndMarksTheNewOnes() throws Exception {
		// twenty more: jun follows mei anew twenty times
		signIn("jun", "secret2");
		// Twenty unfollow and follow rounds give twenty new follow notifications, newest first.
		for (int i = 0; i < 20; i++) {
			AccountApi.getInstance().unfollowUser(RuntimeEnvironment.getApplication(), true, mei());
			assertTrue(AccountApi.getInstance().followUser(RuntimeEnvironment.getApplication(), true, mei()).isOk());
		}
		signIn("mei", "secret1");
		startApp();
		ListView list = open();
		// The first page holds 20 rows.
		assertEquals(20, rows(list));
		assertEquals("(NEW!) jun is now following you", message(list, 0));

		HeaderViewListAdapter all = (HeaderViewListAdapter) list.getAdapter();
		// The footer is the last item of the wrapping adapter; clicking it loads the next page, 20
		// plus the 3 seeded rows for 23.
		click(all.getView(all.getCount() - 1, null, list));
		waitFor(() -> rows(list) == 23);
		assertEquals("(NEW!) ana is now following you", message(list, 20));
		assertEquals("jun liked your photo", message(list, 21));
		assertEquals("(NEW!) jun liked your review of Lin's Beef Noodles", message(list, 22));

		((NotificationListFragment) top()).onRefresh();
		waitFor(() -> rows(list) == 20 && message(list, 0).equals("jun is now following you"));
	}

	@Test
	public void aFollowOpensTheFollowersProfileAndAnAvatarItsUsersProfile() throws Exception {
		signIn("mei", "secret1");
		startApp();
		ListView list = open();
		assertEquals("(NEW!) ana is now following you", message(list, 0));
		// Tapping the body of a follow row opens the follower's profile.
		click(row(list, 0).findViewById(R.id.notificationBodyLayout));
		waitFor(() -> top() instanceof UserProfileFragment && "Ana Wu".equals(shownName()));

		// Pops back to the list so the next tap comes from it.
		main.getSupportFragmentManager().popBackStackImmediate();
		// Tapping the avatar of the photo-like row opens the profile of the user who liked it.
		click(row(list, 1).findViewById(R.id.imgUserPhoto));
		waitFor(() -> top() instanceof UserProfileFragment && "Jun Chen".equals(shownName()));
	}

	@Test
	public void aRowReusedForAReadNotificationIsPlainWhiteWithoutTheNewMark() throws Exception {
		signIn("mei", "secret1");
		startApp();
		ListView list = open();
		ListAdapter notifications = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// Row 0 is unread, and its view is then reused as convertView for row 1, which is read.
		View row = notifications.getView(0, null, list);
		assertEquals("(NEW!) ana is now following you", text(row.findViewById(R.id.notificationMessage)));
		assertEquals(row, notifications.getView(1, row, list));
		assertEquals("jun liked your photo", text(row.findViewById(R.id.notificationMessage)));
		// The reused row must lose the unread look and be plain white again; comparing hex strings
		// makes a failure readable.
		assertEquals(Integer.toHexString(main.getResources().getColor(R.color.background_color_white)),
				Integer.toHexString(((ColorDrawable) row.findViewById(R.id.upper).getBackground()).getColor()));
	}

	@Test
	public void signedOutTheLoginComesFirst() throws Exception {
		startApp();
		tapMoreRow(8);
		waitFor(() -> fragment("login") != null);
		signInWithDialog("mei", "secret1");
		// Signed out, row 8 shows the login first; after signing in the notifications open.
		waitFor(() -> top() instanceof NotificationListFragment);
	}

	private static void signIn(String username, String password) throws Exception {
		assertTrue(AuthManager.getInstance().signIn(RuntimeEnvironment.getApplication(), username, password).isOk());
	}

	/** The parameters naming mei; the app's client takes the name out of them once sent. */
	private static Bundle mei() {
		// A new Bundle on each call, since the app's client takes the name out of one once it is
		// sent.
		Bundle b = new Bundle();
		b.putString("username", "mei");
		return b;
	}

	private ListView open() throws Exception {
		tapMoreRow(8);
		waitFor(() -> top() instanceof NotificationListFragment);
		ListView list = (ListView) top().getView().findViewById(R.id.userfanslist);
		// Waits for the first rows to arrive before the tests read them.
		waitFor(() -> rows(list) > 0);
		return list;
	}

	private String shownName() {
		return text(top().getView().findViewById(R.id.myprofile_user_name));
	}

	private static int rows(ListView list) {
		// Before the first load the list has no adapter, so this gives 0 and waitFor keeps
		// polling.
		return list.getAdapter() == null ? 0 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	private static View row(ListView list, int i) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(i, null, list);
	}

	private static String message(ListView list, int i) {
		return text(row(list, i).findViewById(R.id.notificationMessage));
	}
}
