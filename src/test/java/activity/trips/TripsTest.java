/*
 * Exercises the Trips tab, a trip's detail, starting and stopping a trip, and the saved-trips
 * lists by driving the main activity against a local server. Sign-in goes through the app's
 * AuthManager either before the app starts or while the login screen is on top. Lists are read
 * through their adapter items rather than row views, and each title wait is followed by a short
 * main-looper idle so rows are laid out before a test taps them. Saved trips are read straight
 * from the server through SocialService, apart from what the screen shows. One test grows the
 * server's trip data by reflection to force a second page, and startApp is overridden so every
 * test runs in touch mode.
 */
package activity.trips;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import activity.login.LoginFragment;
import activity.login.LoginSteps;
import activity.place.PlaceDetailFragment;
import activity.user.UserProfileFragment;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.taiwanyo.places.android.newversion.R;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

import lib.api.model.Place;
import lib.api.model.Trip;
import lib.api.session.AuthManager;
import lib.api.social.SocialService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The Trips tab, a trip's detail, starting and stopping a trip and the saved trips, from
 * NewMainActivity against the server stand-in. There the featured "Taipei food walk" (Lin's Beef
 * Noodles, Shilin Night Market; 3 photos) is started by mei, who has since checked in at the
 * noodles, and jun made "Temples and parks".
 */
@RunWith(RobolectricTestRunner.class)
public class TripsTest extends LoginSteps {
	/**
	 * Titles of the two seeded trips that the waits and asserts compare against.
	 */
	private static final String FOOD_WALK = "Taipei food walk", TEMPLES = "Temples and parks";

	@Test
	public void tripsTabShowsFeaturedAndOtherTripsLoadsMoreAndRefreshes() throws Exception {
		// Twenty newer featured trips fill the first page, which pushes the seeded featured trip
		// onto the page that the footer loads.
		addFeaturedTrips(20);
		startApp();
		TripsListFragment screen = openTripsTab();
		ListView list = list(screen);
		waitForTitles(list, t -> t.size() == 20);
		assertFalse(titles(list).contains(FOOD_WALK));

		click(footer(list));
		waitForTitles(list, t -> t.size() == 21);
		// Index 20 is the 21st row, after the twenty added trips that sort ahead of it.
		assertEquals(FOOD_WALK, titles(list).get(20));
		// A refresh reloads from the first page, so the list drops back to twenty.
		screen.onRefresh();
		waitForTitles(list, t -> t.size() == 20);

		click(screen.getView().findViewById(R.id.showInDistance));
		// Distance order lists only the other trip, without the featured ones.
		waitForTitles(list, t -> t.equals(asList(TEMPLES)));
		click(screen.getView().findViewById(R.id.showInTime));
		waitForTitles(list, t -> t.size() == 20);
	}

	@Test
	public void aTripOpensItsDetailWithPlacesAndPhotosAndAPlaceOpensItsDetail() throws Exception {
		signIn();
		ListView list = list(openTripsTab());
		waitForTitles(list, t -> t.equals(asList(FOOD_WALK)));
		View row = rows(list).getView(0, null, list);
		assertEquals(FOOD_WALK, text(row.findViewById(R.id.tripTitle)));
		// Two places with a check-in at one of them give the "50%" progress.
		assertEquals("50%", text(row.findViewById(R.id.tripPrecentage)));

		click(row);
		TripDetailFragment detail = waitForTop(TripDetailFragment.class);
		ViewGroup places = places(detail);
		// The place rows are added to their container after the detail loads, so their count is
		// awaited before they are read.
		waitFor(() -> places.getChildCount() == 2);
		assertEquals("Lin's Beef Noodles", text(places.getChildAt(0).findViewById(R.id.placeTitle)));
		assertEquals("1.2 km", text(places.getChildAt(0).findViewById(R.id.distance)));
		// Both the pager and the count label reflect the trip's three photos.
		assertEquals(3, ((ViewPager) detail.getView().findViewById(R.id.trip_detail_pager)).getAdapter().getCount());
		assertEquals("3", text(detail.getView().findViewById(R.id.tripPicAmountText)));
		assertEquals(View.VISIBLE, detail.getView().findViewById(R.id.tripGallery).getVisibility());

		click(places.getChildAt(1));
		PlaceDetailFragment place = waitForTop(PlaceDetailFragment.class);
		// The place detail gets the tapped place as a serialized argument, and the second row is
		// the night market.
		assertEquals("Shilin Night Market", ((Place) place.getArguments().getSerializable("place")).getTitle());
		waitFor(() -> place.getView().findViewById(R.id.placedetail).getVisibility() == View.VISIBLE);
	}

	@Test
	public void signedOutATapAsksForLoginAndThenOpensTheDetail() throws Exception {
		startApp();
		ListView list = list(openTripsTab());
		waitForTitles(list, t -> t.equals(asList(FOOD_WALK)));
		click(rows(list).getView(0, null, list));
		// While signed out, a tap on a trip brings up the login screen instead of the detail.
		waitFor(() -> top() instanceof LoginFragment);

		signInFromTheLoginScreen();
		// Once sign-in has finished, the detail that was put off opens and the login fragment is
		// gone.
		TripDetailFragment detail = waitForTop(TripDetailFragment.class);
		assertEquals(FOOD_WALK, text(detail.getView().findViewById(R.id.tripInfoTitle)));
		assertNull(fragment("login"));
		waitFor(() -> places(detail).getChildCount() == 2);
	}

	@Test
	public void startingAndStoppingATripSignedIn() throws Exception {
		signIn();
		TripDetailFragment detail = openOtherTrip();
		click(detail.getView().findViewById(R.id.tripInfoLikeWording));
		// A tap on the like wording starts the trip: the server then lists trip 2 beside trip 1,
		// and the progress line appears.
		waitFor(() -> savedTrips("mei").equals(asList(1, 2)));
		assertEquals(View.VISIBLE, detail.getView().findViewById(R.id.tripInfoProgressWording).getVisibility());

		// A second tap stops the trip, leaving only trip 1 and hiding the progress line again.
		click(detail.getView().findViewById(R.id.tripInfoLikeWording));
		waitFor(() -> savedTrips("mei").equals(asList(1)));
		assertEquals(View.GONE, detail.getView().findViewById(R.id.tripInfoProgressWording).getVisibility());
	}

	@Test
	public void startingATripAfterTheSessionEndedAsksForLoginAndThenStartsIt() throws Exception {
		signIn();
		TripDetailFragment detail = openOtherTrip();
		// The session ends while the detail is still showing, so the tap below must ask for login
		// and not start the trip.
		main.logout();
		click(detail.getView().findViewById(R.id.tripInfoLikeWording));
		waitFor(() -> top() instanceof LoginFragment);
		// Nothing is saved before the new sign-in.
		assertEquals(asList(1), savedTrips("mei"));

		signInFromTheLoginScreen();
		TripDetailFragment started = waitForTop(TripDetailFragment.class);
		// The trip starts on a new detail instance opened after login, not on the one tapped
		// before logout.
		assertTrue(started != detail);
		waitFor(() -> savedTrips("mei").equals(asList(1, 2)));
		waitFor(() -> places(started).getChildCount() == 2);
	}

	@Test
	public void savedTripsFromMoreOpenATripAndRemoveOneBehindAConfirmation() throws Exception {
		signIn();
		tapMoreRow(17);
		MyTripsListFragment screen = waitForTop(MyTripsListFragment.class);
		ListView list = list(screen);
		waitForTitles(list, t -> t.equals(asList(FOOD_WALK)));

		click(rows(list).getView(0, null, list));
		TripDetailFragment detail = waitForTop(TripDetailFragment.class);
		waitFor(() -> places(detail).getChildCount() == 2);
		// Back returns to the same list instance, which the remaining steps reuse.
		main.onBackPressed();
		waitFor(() -> top() == screen);

		// On the user's own saved trips, a long press opens a confirmation; the trip stays saved
		// until its positive button is tapped.
		assertTrue(rows(list).getView(0, null, list).performLongClick());
		View yes = dialog("ReturnedMessageDialog").findViewById(R.id.positive_button_layout);
		assertEquals(asList(1), savedTrips("mei"));
		click(yes);
		waitFor(() -> savedTrips("mei").isEmpty());
		waitForTitles(list, t -> t.isEmpty());
		// The removal is then reported with the success message.
		assertEquals(main.getString(R.string.str_remove_message_succeed), returnedMessage());
	}

	@Test
	public void anotherUsersTripsOpenFromTheProfileAndOfferNoRemoval() throws Exception {
		signIn();
		main.showUserProfile("jun");
		// The trip-list button gets its listener only later, so the wait also checks for that
		// before tapping.
		waitFor(() -> top() instanceof UserProfileFragment && top().getView().findViewById(R.id.userprofile_trip_list_button).hasOnClickListeners());
		click(top().getView().findViewById(R.id.userprofile_trip_list_button));
		MyTripsListFragment screen = waitForTop(MyTripsListFragment.class);
		ListView list = list(screen);
		waitForTitles(list, t -> t.equals(asList(TEMPLES)));
		assertTrue(rows(list).getView(0, null, list).performLongClick());
		// Idling first means a dialog posted for later would still be seen by the check below.
		idle();
		assertNull(fragment("ReturnedMessageDialog"));
	}

	@Test
	public void aFailedFirstLoadReportsAndLeavesTheTripsTab() throws Exception {
		startApp();
		// With the server stopped before the tab is chosen, the first load fails: a toast reports
		// it and the tab's fragment is removed.
		server.stop();
		main.selectTab(1);
		waitFor(() -> main.getString(R.string.str_load_failed).equals(ShadowToast.getTextOfLatestToast()));
		waitFor(() -> fragment("TripsListFragment") == null);
		server.start();
	}

	@Test
	public void readMoreShowsTheWholeDescriptionAndCollapsesItAgain() throws Exception {
		signIn();
		// The description is longer than 70 characters, so the collapsed text is its first 70
		// characters followed by "...".
		String description = "A long walk through the old streets of the city, from the river to the hills, with stops to eat.";
		TripDetailFragment detail = new TripDetailFragment();
		Bundle args = new Bundle();
		// The trip is built locally with id 2 and handed to the detail directly, so no list is
		// involved, yet its places still load from the server.
		args.putSerializable("trip", new Trip(new JSONObject().put("id", 2).put("title", TEMPLES).put("description", description)));
		detail.setArguments(args);
		main.showTripDetail(detail);
		idle();
		TextView shown = (TextView) detail.getView().findViewById(R.id.tripDescriptionWording);
		assertEquals(description.substring(0, 70) + "...", text(shown));
		// Each tap on the read-more icon switches between the full and the cut description.
		click(detail.getView().findViewById(R.id.tripDescriptionReadMoreIcon));
		assertEquals(description, text(shown));
		click(detail.getView().findViewById(R.id.tripDescriptionReadMoreIcon));
		assertEquals(description.substring(0, 70) + "...", text(shown));
		waitFor(() -> places(detail).getChildCount() == 2);
	}

	@Test
	public void aTripWithoutADescriptionOpensAndReadMoreTogglesWithoutACrash() throws Exception {
		signIn();
		TripDetailFragment detail = new TripDetailFragment();
		Bundle args = new Bundle();
		// With no description, the wording stays empty through both toggles.
		args.putSerializable("trip", new Trip(new JSONObject().put("id", 2).put("title", TEMPLES)));
		detail.setArguments(args);
		main.showTripDetail(detail);
		idle();
		assertEquals(TEMPLES, text(detail.getView().findViewById(R.id.tripInfoTitle)));
		click(detail.getView().findViewById(R.id.tripDescriptionReadMoreIcon));
		click(detail.getView().findViewById(R.id.tripDescriptionReadMoreIcon));
		assertEquals("", text(detail.getView().findViewById(R.id.tripDescriptionWording)));
		waitFor(() -> places(detail).getChildCount() == 2);
	}

	/** As the launcher starts it, in touch mode as a user's first tap puts it. */
	@Override
	protected void startApp() throws Exception {
		super.startApp();
		// Touch mode is switched on at the decor view's root, and the assert checks that it took
		// effect.
		main.getWindow().getDecorView().getViewRootImpl().touchModeChanged(true);
		idle();
		assertTrue(main.getWindow().getDecorView().isInTouchMode());
	}

	/**
	 * Signs in as the login screen on top does, and lets it go on to the screen that asked for it.
	 * (Its e-mail dialog's sign-in thread reads the dismissed dialog's activity, which is at times
	 * already gone.)
	 */
	private void signInFromTheLoginScreen() throws Exception {
		// Signs in through AuthManager directly instead of through the login dialog, then calls
		// navigateBack so the login screen goes on to whatever asked for it.
		assertTrue(AuthManager.getInstance().signIn(main, "mei", "secret1").isOk());
		((LoginFragment) fragment("login")).navigateBack();
		idle();
	}

	private void signIn() throws Exception {
		// Signing in before startApp means the activity starts with a valid session.
		assertTrue(AuthManager.getInstance().signIn(RuntimeEnvironment.getApplication(), "mei", "secret1").isOk());
		startApp();
	}

	private TripsListFragment openTripsTab() throws Exception {
		// Tab index 1 is the Trips tab, as the wait for TripsListFragment confirms.
		main.selectTab(1);
		return waitForTop(TripsListFragment.class);
	}

	/** "Temples and parks", from the Trips tab's other trips. */
	private TripDetailFragment openOtherTrip() throws Exception {
		TripsListFragment screen = openTripsTab();
		ListView list = list(screen);
		// The first time-ordered load is awaited before the switch to distance order.
		waitForTitles(list, t -> t.equals(asList(FOOD_WALK)));
		click(screen.getView().findViewById(R.id.showInDistance));
		waitForTitles(list, t -> t.equals(asList(TEMPLES)));
		click(rows(list).getView(0, null, list));
		TripDetailFragment detail = waitForTop(TripDetailFragment.class);
		waitFor(() -> places(detail).getChildCount() == 2);
		// A hidden progress line means the trip is not started yet, which the start tests rely on.
		assertEquals(View.GONE, detail.getView().findViewById(R.id.tripInfoProgressWording).getVisibility());
		return detail;
	}

	/** The detail's place rows. */
	private static ViewGroup places(TripDetailFragment detail) {
		return (ViewGroup) detail.getView().findViewById(R.id.tripPlaceListContainer);
	}

	private <T extends Fragment> T waitForTop(Class<T> screen) throws Exception {
		// The wait also requires the fragment's view, because callers read views from the returned
		// fragment at once.
		waitFor(() -> screen.isInstance(top()) && top().getView() != null);
		return screen.cast(top());
	}

	private static ListView list(Fragment screen) {
		return (ListView) screen.getView().findViewById(R.id.myTripslist);
	}

	private static ListAdapter rows(ListView list) {
		ListAdapter a = list.getAdapter();
		// A list with a footer wraps its adapter, and the wrapped adapter holds only the trips, so
		// its positions match trip indexes.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** Waits until the list shows the titles, and lets it lay them out. */
	private static void waitForTitles(ListView list, Predicate<List<String>> shown) throws Exception {
		waitFor(() -> shown.test(titles(list)));
		// 100 ms of main-looper time lets posted layout work run before the next step.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/**
	 * The titles of the trips the list's adapter holds. Read from its items, not its row views: a
	 * row asked for past the end of a list that a load is refilling removes the screen.
	 */
	private static List<String> titles(ListView list) {
		List<String> l = new ArrayList<String>();
		ListAdapter a = rows(list);
		// A null adapter, as before the first load, gives an empty list instead of an exception.
		for (int i = 0; a != null && i < a.getCount(); i++)
			l.add(((Trip) a.getItem(i)).getTitle());
		return l;
	}

	/** The list's load-more footer, which loads the next page when tapped. */
	private static View footer(ListView list) {
		ListAdapter all = list.getAdapter();
		// The footer is the wrapping adapter's last position, past every trip row.
		return all.getView(all.getCount() - 1, null, list);
	}

	/** The ids of the trips the server stand-in lists for the user now. */
	private List<Integer> savedTrips(String username) {
		try {
			List<Integer> ids = new ArrayList<Integer>();
			// Fetches the user's trips through the app's service and parses the JSON reply, so the
			// check sees the server's state and not the screen's.
			for (Trip t : SocialService.getInstance().parseTrips(new JSONObject((String) SocialService.getInstance()
					.fetchUserTrips(main, true, new Bundle(), username).getEntity())).getTrips())
				ids.add(t.getId());
			return ids;
		} catch (Exception e) {
			// Any failure is rethrown unchecked, so callers need no throws clause.
			throw new IllegalStateException(e);
		}
	}

	/** Puts featured trips, newer than the seeded ones, into the server stand-in's data. */
	@SuppressWarnings("unchecked")
	private void addFeaturedTrips(int count) throws Exception {
		// Reaches the server's private store and its trip list by reflection; the new objects
		// share the class of the first seeded trip and are made with its no-argument constructor.
		List<Object> trips = (List<Object>) field(field(server, "store"), "trips");
		Constructor<?> make = trips.get(0).getClass().getDeclaredConstructor();
		make.setAccessible(true);
		for (int i = 0; i < count; i++) {
			// Ids run upward from 100, and creation times step by 60000 ms, one minute apart.
			Object trip = make.newInstance();
			set(trip, "id", 100 + i);
			set(trip, "creator", 3);
			set(trip, "title", "Trip " + i);
			set(trip, "featured", true);
			set(trip, "created", new Date(1706745600000L + i * 60000L));
			trips.add(trip);
		}
	}

	/**
	 * Looks only at fields declared on the object's own class, so an inherited field makes
	 * getDeclaredField throw NoSuchFieldException.
	 */
	private static Object field(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	private static void set(Object owner, String name, Object value) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		f.set(owner, value);
	}
}
