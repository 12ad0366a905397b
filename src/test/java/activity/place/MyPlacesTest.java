/*
 * Tests the lists of places tied to the user: check-ins, favorites, reviews, browse history and
 * the profile's check-in and review lists. Each test signs in through AuthManager, starts the app
 * with LoginSteps, and opens a list from a More row or a profile tile. Rows are read by rendering
 * adapter views; removals long-press a row part and confirm in ReturnedMessageDialog. serverList
 * then reads the server's list back to show which record went. settle lets a list's own next-page
 * request finish before a tab switch, which would otherwise receive that page too.
 */
package activity.place;

import static activity.place.PlaceScreenSteps.rows;
import static activity.place.PlaceScreenSteps.serverList;
import static activity.place.PlaceScreenSteps.texts;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import activity.login.LoginSteps;
import activity.user.UserProfileFragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.taiwanyo.places.android.newversion.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lib.api.categories.PlacesApi;
import lib.api.model.Place;
import lib.api.session.AuthManager;
import lib.api.social.SocialService;
import lib.util.PoiFilterPrefs;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The user's own places, from the app's start against the server stand-in. There mei checked in
 * at Lin's Beef Noodles (2 and 10 Jan) and Daan Forest Park (6 Jan), reviewed the noodles, the
 * park and Blue Cup Cafe (2, 6, 7 Jan) and bookmarked Longshan Temple. From the default location
 * the noodles are nearest, then the park, the temple, Shilin Night Market and the cafe.
 */
@RunWith(RobolectricTestRunner.class)
public class MyPlacesTest extends LoginSteps {
	private static final String NOODLES = "Lin's Beef Noodles", PARK = "Daan Forest Park", TEMPLE = "Longshan Temple",
			CAFE = "Blue Cup Cafe";

	@Test
	public void myCheckinsSortByTabKeepTheCategoryAndRemoveTheChosenCheckinOnce() throws Exception {
		// A category filter is set before start to show that opening these lists leaves it
		// unchanged.
		PoiFilterPrefs.setCategory(RuntimeEnvironment.getApplication(), "12");
		signIn("mei", "secret1");
		Fragment screen = openMoreRow(14, CheckinedPlaceListFragment.class);
		ListView list = list(screen);
		// Time order, newest first: the noodle shop's later check-in, the park, then the noodle
		// shop's earlier one.
		waitFor(() -> texts(list, R.id.mycheckinedplace_placeTitle).equals(asList(NOODLES, PARK, NOODLES)));
		assertEquals("12", PoiFilterPrefs.getCategory(main));

		settle();
		click(screen.getView().findViewById(R.id.showInDistance));
		// The distance tab shows two rows, one per place, from the three check-ins.
		waitFor(() -> texts(list, R.id.mycheckinedplace_placeTitle).equals(asList(NOODLES, PARK)));
		click(screen.getView().findViewById(R.id.showInTime));
		waitFor(() -> texts(list, R.id.mycheckinedplace_placeTitle).size() == 3);

		// the newest check-in, the noodles on 10 Jan
		confirmRemoval(rows(list).getView(0, null, list).findViewById(R.id.mycheckinedplace_body));
		waitFor(() -> texts(list, R.id.mycheckinedplace_placeTitle).equals(asList(PARK, NOODLES)));
		assertEquals(asList(5, 1), ids("users/mei/checkins", "checkin"));
		// Answering the result dialog with OK must not send a second removal, so the server still
		// holds two check-ins.
		answerResultWithOk(main.getString(R.string.str_remove_message_succeed));
		assertEquals(2, ids("users/mei/checkins", "checkin").size());
	}

	@Test
	public void myCheckinsLoadTheNextPageAndRefresh() throws Exception {
		signIn("mei", "secret1");
		// With the three initial check-ins this makes 21, one more than the 20 rows the first page
		// shows.
		for (int i = 0; i < 18; i++)
			PlacesApi.getInstance().postPlaceCheckins(main, 4, new Bundle());
		Fragment screen = openMoreRow(14, CheckinedPlaceListFragment.class);
		ListView list = list(screen);
		waitFor(() -> texts(list, R.id.mycheckinedplace_placeTitle).size() == 20);

		// The footer loads the second page, which holds the 21st check-in.
		click(footer(list));
		waitFor(() -> texts(list, R.id.mycheckinedplace_placeTitle).size() == 21);

		// A check-in at place 5, the cafe, becomes the newest; a refresh shows it first and drops
		// back to a single page of 20 rows.
		PlacesApi.getInstance().postPlaceCheckins(main, 5, new Bundle());
		((CheckinedPlaceListFragment) screen).onRefresh();
		waitFor(() -> texts(list, R.id.mycheckinedplace_placeTitle).get(0).equals(CAFE));
		assertEquals(20, texts(list, R.id.mycheckinedplace_placeTitle).size());
	}

	@Test
	public void myFavoritesFromMoreKeepTheCategoryAndRemoveTheChosenFavorite() throws Exception {
		PoiFilterPrefs.setCategory(RuntimeEnvironment.getApplication(), "12");
		signIn("mei", "secret1");
		Fragment screen = openMoreRow(15, MyFavoritePlaceListFragment.class);
		ListView list = list(screen);
		waitFor(() -> texts(list, R.id.placeTitle).equals(asList(TEMPLE)));
		assertEquals("12", PoiFilterPrefs.getCategory(main));

		confirmRemoval(rows(list).getView(0, null, list).findViewById(R.id.upper));
		waitFor(() -> texts(list, R.id.placeTitle).isEmpty());
		assertTrue(ids("users/mei/bookmarks", "place").isEmpty());
		answerResultWithOk(main.getString(R.string.str_remove_message_succeed));
	}

	@Test
	public void favoritesAfterSigningInFromMoreSortByTabAndRemoveTheChosenFavorite() throws Exception {
		signIn("mei", "secret1");
		// where the login screen that More row 15 opens when signed out returns to
		main.openFragmentByName("MyFavoritePlaceListFragment");
		waitFor(() -> top() instanceof FavoritePlaceListFragment);
		Fragment screen = top();
		ListView list = list(screen);
		waitFor(() -> texts(list, R.id.placeTitle).equals(asList(TEMPLE)));
		Bundle cafe = new Bundle();
		// Adding place 5 through the API puts the cafe in the bookmarks, which the list shows only
		// after the refresh below.
		cafe.putString("place", "5");
		assertTrue(PlacesApi.getInstance().fetchBookmarks(main, true, cafe).isOk());
		((FavoritePlaceListFragment) screen).onRefresh();
		waitFor(() -> texts(list, R.id.placeTitle).equals(asList(CAFE, TEMPLE)));

		settle();
		click(screen.getView().findViewById(R.id.showInDistance));
		// By distance the temple is nearer than the cafe, so the order flips.
		waitFor(() -> texts(list, R.id.placeTitle).equals(asList(TEMPLE, CAFE)));
		click(screen.getView().findViewById(R.id.showInTime));
		waitFor(() -> texts(list, R.id.placeTitle).equals(asList(CAFE, TEMPLE)));

		confirmRemoval(rows(list).getView(0, null, list).findViewById(R.id.upper));
		waitFor(() -> texts(list, R.id.placeTitle).equals(asList(TEMPLE)));
		assertEquals(1, ids("users/mei/bookmarks", "place").size());
	}

	@Test
	public void myReviewsSortByTabLoadOnlyReviewedPlacesAndRemoveTheChosenReview() throws Exception {
		signIn("mei", "secret1");
		// checked in at the temple and the market too, which she did not review
		PlacesApi.getInstance().postPlaceCheckins(main, 2, new Bundle());
		PlacesApi.getInstance().postPlaceCheckins(main, 4, new Bundle());
		Fragment screen = openMoreRow(13, ReviewedPlaceListFragment.class);
		ListView list = list(screen);
		waitFor(() -> texts(list, R.id.myreviewedplace_placeTitle).equals(asList(CAFE, PARK, NOODLES)));

		settle();
		click(screen.getView().findViewById(R.id.showInDistance));
		waitFor(() -> texts(list, R.id.myreviewedplace_placeTitle).equals(asList(NOODLES, PARK, CAFE)));
		View footer = footer(list);
		click(footer);
		// The footer tap finds nothing more; the wait ends when its progress bar hides, and the
		// three rows are unchanged.
		waitFor(() -> footer.findViewById(R.id.xlistview_footer_progressbar).getVisibility() != View.VISIBLE);
		assertEquals(asList(NOODLES, PARK, CAFE), texts(list, R.id.myreviewedplace_placeTitle));

		click(screen.getView().findViewById(R.id.showInTime));
		waitFor(() -> texts(list, R.id.myreviewedplace_placeTitle).equals(asList(CAFE, PARK, NOODLES)));
		// Row 1 is the park review; removing it leaves reviews 5 and 1 on the server.
		confirmRemoval(rows(list).getView(1, null, list).findViewById(R.id.myreviewedplace_body));
		waitFor(() -> texts(list, R.id.myreviewedplace_placeTitle).equals(asList(CAFE, NOODLES)));
		assertEquals(asList(5, 1), ids("users/mei/reviews", "review"));
	}

	@Test
	public void browseHistoryListsThePlacesOpenedInThisRun() throws Exception {
		// The browse history is kept in static lists, so it is emptied first and the test sees
		// only the places opened in this run.
		SocialService.setPlaces(new ArrayList<Place>());
		SocialService.setNames(new ArrayList<String>());
		signIn("mei", "secret1");
		ListView checkins = list(openMoreRow(14, CheckinedPlaceListFragment.class));
		waitFor(() -> texts(checkins, R.id.mycheckinedplace_placeTitle).equals(asList(NOODLES, PARK, NOODLES)));
		// Opens rows 0 and 1, the noodle shop and then the park, returning to the list after each.
		for (int row = 0; row < 2; row++) {
			click(rows(checkins).getView(row, null, checkins).findViewById(R.id.mycheckinedplace_body));
			waitFor(() -> top() instanceof PlaceDetailFragment);
			main.getSupportFragmentManager().popBackStackImmediate();
		}

		Fragment screen = openMoreRow(12, PlaceBrowseHistoryFragment.class);
		ListView list = list(screen);
		// History is newest first: the park was opened last.
		waitFor(() -> texts(list, R.id.placeTitle).equals(asList(PARK, NOODLES)));
		settle();
		click(screen.getView().findViewById(R.id.showInDistance));
		waitFor(() -> texts(list, R.id.placeTitle).equals(asList(NOODLES, PARK)));
		// In distance order row 1 is the park, which the opened detail confirms.
		click(rows(list).getView(1, null, list).findViewById(R.id.upper));
		waitFor(() -> top() instanceof PlaceDetailFragment);
		assertEquals(PARK, ((PlaceDetailFragment) top()).place.getTitle());
	}

	@Test
	public void profileCheckinsOpenTheirPhotosCopyTheTextAndRemoveTheOwnCheckin() throws Exception {
		signIn("mei", "secret1");
		Fragment screen = openProfileTile(R.id.userprofile_checkin_place_list_button, UserprofileCheckinedPlaceListFragment.class);
		ListView list = list(screen);
		String at = "Mei Lin " + main.getString(R.string.str_checkin_at) + " " + NOODLES + " - ";
		waitFor(() -> texts(list, R.id.userprofile_checkinedplace_placeContent).equals(asList(at + "Back again", "Mei Lin "
				+ main.getString(R.string.str_checkin_at) + " " + PARK + " - Morning walk", at + "Lunch!")));

		// The third row, "Lunch!", carries a photo; its frame gets a click listener once the photo
		// is ready.
		View lunch = rows(list).getView(2, null, list);
		View photo = lunch.findViewById(R.id.newsFeedImgAttachment);
		waitFor(() -> ((View) photo.getParent()).hasOnClickListeners());
		click((View) photo.getParent());
		waitFor(() -> fragment("ImageGridFragment") != null);
		main.getSupportFragmentManager().popBackStackImmediate();

		// A long press on the row footer offers copying, and the positive button puts the check-in
		// text on the clipboard.
		lunch.findViewById(R.id.footer).performLongClick();
		click(dialog("LongClickDialogFragment").findViewById(R.id.positive_button_layout));
		ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("Lunch!", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		// Row 0 is the newest own check-in; removing it leaves check-ins 5 and 1.
		confirmRemoval(rows(list).getView(0, null, list).findViewById(R.id.userprofile_checkinedplace_body));
		waitFor(() -> texts(list, R.id.userprofile_checkinedplace_placeContent).size() == 2);
		assertEquals(asList(5, 1), ids("users/mei/checkins", "checkin"));
	}

	@Test
	public void profileReviewsLikeOpenTheirPhotosAndRemoveTheOwnReview() throws Exception {
		signIn("mei", "secret1");
		Fragment screen = openProfileTile(R.id.userprofile_review_place_list_button, UserprofileReviewedPlaceListFragment.class);
		ListView list = list(screen);
		waitFor(() -> texts(list, R.id.userprofilecontent).equals(asList("Great pour-over.", "Shady and calm.", "Rich broth, tender beef.")));

		View park = rows(list).getView(1, null, list);
		click(park.findViewById(R.id.userprofileLikeLayout));
		// The count changes on screen at once, while the server's count is polled for, because the
		// like request completes later.
		assertEquals("1", ((TextView) park.findViewById(R.id.userprofile_like_count)).getText().toString());
		// Review 4 is the park review in the server's data.
		waitFor(() -> likes(4) == 1);
		click(park.findViewById(R.id.userprofileLikeLayout));
		assertEquals("0", ((TextView) park.findViewById(R.id.userprofile_like_count)).getText().toString());
		waitFor(() -> likes(4) == 0);

		View noodles = rows(list).getView(2, null, list);
		View photo = noodles.findViewById(R.id.newsFeedImgAttachment);
		waitFor(() -> ((View) photo.getParent()).hasOnClickListeners());
		click((View) photo.getParent());
		waitFor(() -> fragment("ImageGridFragment") != null);
		main.getSupportFragmentManager().popBackStackImmediate();

		// The park row view rendered earlier is reused for the removal.
		confirmRemoval(park.findViewById(R.id.userprofile_review_item_body));
		waitFor(() -> texts(list, R.id.userprofilecontent).equals(asList("Great pour-over.", "Rich broth, tender beef.")));
		assertEquals(asList(5, 1), ids("users/mei/reviews", "review"));
	}

	@Test
	public void anotherUsersCheckinsAndReviewsOfferNoRemoval() throws Exception {
		signIn("mei", "secret1");
		main.showUserCheckinsByName("jun");
		waitFor(() -> top() instanceof UserprofileCheckinedPlaceListFragment);
		ListView checkins = list(top());
		waitFor(() -> texts(checkins, R.id.userprofile_checkinedplace_placeContent).size() == 3);
		// The long press is still handled, returning true, but no removal dialog follows for
		// another user's check-in.
		assertTrue(rows(checkins).getView(0, null, checkins).findViewById(R.id.userprofile_checkinedplace_body).performLongClick());
		idle();
		assertNull(fragment("ReturnedMessageDialog"));

		main.showUserReviewsByName("jun");
		waitFor(() -> top() instanceof UserprofileReviewedPlaceListFragment);
		ListView reviews = list(top());
		waitFor(() -> texts(reviews, R.id.userprofilecontent).size() == 2);
		assertTrue(rows(reviews).getView(0, null, reviews).findViewById(R.id.userprofile_review_item_body).performLongClick());
		idle();
		assertNull(fragment("ReturnedMessageDialog"));
	}

	private void signIn(String username, String password) throws Exception {
		// Signs in before startApp so the app starts already signed in.
		assertTrue(AuthManager.getInstance().signIn(RuntimeEnvironment.getApplication(), username, password).isOk());
		startApp();
	}

	private <T extends Fragment> Fragment openMoreRow(int row, Class<T> screen) throws Exception {
		tapMoreRow(row);
		waitFor(() -> screen.isInstance(top()));
		return top();
	}

	/** Tab 3 shows the own profile; its tile opens the list. */
	private <T extends Fragment> Fragment openProfileTile(int tile, Class<T> screen) throws Exception {
		main.selectTab(3);
		// The tile gets its click listener only after the profile has loaded, so the test waits
		// for that before tapping.
		waitFor(() -> top() instanceof UserProfileFragment && top().getView().findViewById(tile).hasOnClickListeners());
		click(top().getView().findViewById(tile));
		waitFor(() -> screen.isInstance(top()));
		return top();
	}

	/** Long-presses the row part and answers the removal question with its positive button. */
	private void confirmRemoval(View row) throws Exception {
		assertTrue(row.performLongClick());
		// The positive button confirms the removal.
		click(dialog("ReturnedMessageDialog").findViewById(R.id.positive_button_layout));
	}

	/** Taps OK on the dialog that shows the outcome; nothing is removed again and no other dialog follows. */
	private void answerResultWithOk(String message) throws Exception {
		waitFor(() -> message.equals(shown("message")));
		// OK on the result dialog is wired to the negative button layout.
		click(dialog("ReturnedMessageDialog").findViewById(R.id.negative_button_layout));
		settle();
		assertNull(fragment("ReturnedMessageDialog"));
	}

	/**
	 * Lets the requests a shown list makes by itself finish, such as the next page it asks for as
	 * soon as its first rows show: a tab switch meanwhile would get that page too.
	 */
	private static void settle() throws Exception {
		// Ten rounds of 50 ms sleep and a main-looper idle give background responses time to
		// arrive and be applied.
		for (int i = 0; i < 10; i++) {
			Thread.sleep(50);
			idle();
		}
	}

	/** A field of the entry the feedback dialog shows. */
	@SuppressWarnings("unchecked")
	private String shown(String field) {
		// Reads the first entry's field map from the dialog's list adapter.
		ListView entries = (ListView) ((DialogFragment) fragment("ReturnedMessageDialog")).getDialog().findViewById(R.id.dialog_feedback_listview);
		return ((HashMap<String, String>) entries.getAdapter().getItem(0)).get(field);
	}

	private static ListView list(Fragment screen) {
		return (ListView) screen.getView().findViewById(R.id.placelist);
	}

	/** The list's load-more footer, which loads the next page when tapped. */
	private static View footer(ListView list) {
		ListAdapter all = list.getAdapter();
		// The adapter's last item is the load-more footer, which getView renders.
		return all.getView(all.getCount() - 1, null, list);
	}

	/** The ids of a list the server stand-in holds now, in its order. */
	private static List<Integer> ids(String path, String key) throws Exception {
		// Returns the ids in the server's order, so comparisons also check order.
		JSONArray a = serverList(System.getProperty("api.base.url") + path, key);
		List<Integer> l = new ArrayList<Integer>();
		for (int i = 0; i < a.length(); i++)
			l.add(a.getJSONObject(i).getInt("id"));
		return l;
	}

	private static int likes(int review) {
		try {
			JSONArray a = serverList(System.getProperty("api.base.url") + "users/mei/reviews", "review");
			for (int i = 0; i < a.length(); i++)
				if (a.getJSONObject(i).getInt("id") == review)
					return a.getJSONObject(i).getInt("numberOfLikes");
			// Returns -1 when no review has the id; any failure becomes unchecked so the helper
			// works inside waitFor lambdas.
			return -1;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
