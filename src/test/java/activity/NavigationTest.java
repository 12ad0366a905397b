/*
 * Each test starts an ApiServer and clears the saved session, builds NewMainActivity under
 * Robolectric, and drives it with taps and back presses. It reads the outcome from the support
 * fragment manager's back stack. top() gives the name of the top entry, and topScreen() looks that
 * name up as a fragment tag. After each action, idle() lets the main looper run so that posted
 * transactions commit before the asserts.
 */
package activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import activity.feedback.SupportFragment;
import activity.facebook.SettingsFragment;
import activity.home.HomeFragment;
import activity.leaderboard.LeaderboardMenuFragment;
import activity.login.LoginFragment;
import activity.menu.NotificationListFragment;
import activity.place.CheckinedPlaceListFragment;
import activity.place.MayorshipPlaceListFragment;
import activity.place.MyFavoritePlaceListFragment;
import activity.place.NewsFeedListFragment;
import activity.place.PlaceBrowseHistoryFragment;
import activity.place.PlaceDetailFragment;
import activity.place.PlaceListFragment;
import activity.place.PlaceTestSteps;
import activity.place.ReviewedPlaceListFragment;
import activity.placelist.CategoryPlaceFragment;
import activity.search.FriendListFragment;
import activity.trips.MyTripsListFragment;
import activity.user.BadgeAwardListFragment;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.widget.ListView;

import com.taiwanyo.places.android.newversion.R;

import java.time.Duration;

import lib.api.categories.PlacesApi;
import lib.api.session.AuthManager;
import lib.util.UserSessionPrefs;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

/**
 * NewMainActivity's navigation as a user drives it, against the server stand-in: the tab bar, the
 * More tab's rows, back, and the return from the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
	private ApiServer server;
	private NewMainActivity main;

	@Before
	public void setUp() throws Exception {
		server = new ApiServer();
		server.start();
		// Tests start signed out unless they call signIn.
		UserSessionPrefs.clear(RuntimeEnvironment.getApplication());
	}

	/** The screens opened and left at once still load: their loads finish before the server stops. */
	@After
	public void tearDown() throws Exception {
		PlaceTestSteps.finishWork();
		server.stop();
	}

	@Test
	public void eachTabOpensItsRootScreenAboveTheMapAlone() throws Exception {
		// Signing in before start matters: signed out, the user tab opens LoginFragment instead of
		// the profile screen.
		signIn();
		start();
		assertEquals("HomeFragment", top());
		int[] tabs = { R.id.home_fragment_trip_button_linearlayout, R.id.home_fragment_search_button_linearlayout,
				R.id.home_fragment_user_button_linearlayout, R.id.home_fragment_more_button_linearlayout,
				R.id.home_fragment_home_button_linearlayout };
		String[] roots = { "TripsListFragment", "SearchPopupDialog", "myUserProfileFragment", "MoreFragment",
				"HomeFragment" };
		// After each tab the stack must be exactly MapFragment plus that tab's root, so switching
		// tabs must not pile screens up. The last tab, Home, checks the return to the first
		// screen.
		for (int i = 0; i < tabs.length; i++) {
			tap(tabs[i]);
			assertEquals(roots[i], top());
			assertEquals("MapFragment", manager().getBackStackEntryAt(0).getName());
			assertEquals(2, manager().getBackStackEntryCount());
		}
	}

	@Test
	public void moreRowsOpenTheirScreensAndBackReturnsToMore() throws Exception {
		signIn();
		start();
		// Pairs of a More list position and the exact class it must open; positions 0, 6, 11 and
		// 19 are not tapped.
		Object[][] rows = { { 1, CategoryPlaceFragment.class }, { 2, PlaceListFragment.class },
				{ 3, PlaceListFragment.class }, { 4, PlaceListFragment.class }, { 5, PlaceListFragment.class },
				{ 7, NewsFeedListFragment.class }, { 8, NotificationListFragment.class },
				{ 9, LeaderboardMenuFragment.class }, { 10, FriendListFragment.class },
				{ 12, PlaceBrowseHistoryFragment.class }, { 13, ReviewedPlaceListFragment.class },
				{ 14, CheckinedPlaceListFragment.class }, { 15, MyFavoritePlaceListFragment.class },
				{ 16, MayorshipPlaceListFragment.class }, { 17, MyTripsListFragment.class },
				{ 18, BadgeAwardListFragment.class }, { 20, SettingsFragment.class },
				{ 21, SupportFragment.class } };
		tap(R.id.home_fragment_more_button_linearlayout);
		for (Object[] row : rows) {
			tapMoreRow((Integer) row[0]);
			assertEquals("row " + row[0], row[1], topScreen().getClass());
			main.onBackPressed();
			idle();
			assertEquals("back from row " + row[0], "MoreFragment", top());
		}
		// Sign out: the session is gone and the Home tab is shown.
		tapMoreRow(22);
		assertFalse(UserSessionPrefs.isSessionValid(main));
		assertTrue(topScreen() instanceof HomeFragment);
	}

	@Test
	public void signedOutRowsAndTheUserTabOpenTheLoginScreen() throws Exception {
		start();
		tap(R.id.home_fragment_user_button_linearlayout);
		assertTrue(topScreen() instanceof LoginFragment);
		tap(R.id.home_fragment_more_button_linearlayout);
		// Row 22 is sign-out when signed in; signed out it must also lead to the login screen.
		int[] rows = { 8, 10, 13, 14, 15, 16, 17, 20, 22 };
		for (int row : rows) {
			tapMoreRow(row);
			assertTrue("row " + row, topScreen() instanceof LoginFragment);
			main.onBackPressed();
			idle();
			assertEquals("MoreFragment", top());
		}
	}

	@Test
	public void aSingleBackOnATabRootAfterOpeningAnotherScreenOnlyWarns() throws Exception {
		start();
		main.onBackPressed();
		idle();
		assertEquals("再點一次返回鍵離開", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		tap(R.id.home_fragment_more_button_linearlayout);
		assertEquals("MoreFragment", top());
		// Without the reset, the Home toast would still be the latest one, and the check after the
		// next press would pass even if no toast appeared.
		ShadowToast.reset();
		main.onBackPressed();
		idle();
		assertFalse("one back press finished the app", main.isFinishing());
		assertEquals("再點一次返回鍵離開", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void afterLoginTheScreenThatAskedForItIsShown() throws Exception {
		start();
		// As PlaceDetailReloadListener asks for login: a detail screen whose arguments have no "TYPE".
		PlaceDetailFragment detail = new PlaceDetailFragment();
		Bundle args = new Bundle();
		// Place 1 is fetched from the test server and parsed, as the detail screen expects a
		// parsed place under "place".
		args.putSerializable("place", PlacesApi.getInstance().parsePlace(new JSONObject(
				(String) PlacesApi.getInstance().fetchPlace(main, false, 1, null).getEntity())));
		detail.setArguments(args);
		main.showLoginFragment(detail);
		idle();
		signIn();
		((LoginFragment) topScreen()).navigateBack();
		idle();
		assertEquals("PlaceDetailFragment", top());
		assertSame(detail, topScreen());
	}

	private void start() {
		main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		idle();
	}

	private void signIn() throws Exception {
		// Signs in against the test server; a failed sign-in stops the test here rather than in a
		// later navigation check.
		assertTrue(AuthManager.getInstance().signIn(RuntimeEnvironment.getApplication(), "mei", "secret1").isOk());
	}

	private void tap(int tab) {
		// Only ACTION_DOWN is sent, with no ACTION_UP, so a tab must react to the down event for
		// the screen to change.
		main.findViewById(tab).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		idle();
	}

	private void tapMoreRow(int row) {
		ListView more = (ListView) manager().findFragmentByTag("MoreFragment").getView().findViewById(R.id.more_list);
		// The row serves as both position and id, and the listener receives a null view.
		more.performItemClick(null, row, row);
		idle();
	}

	private FragmentManager manager() {
		return main.getSupportFragmentManager();
	}

	private String top() {
		return manager().getBackStackEntryAt(manager().getBackStackEntryCount() - 1).getName();
	}

	private Fragment topScreen() {
		return manager().findFragmentByTag(top());
	}

	private static void idle() {
		// Advances the paused main looper by 10 ms and runs whatever falls due in that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
	}
}
