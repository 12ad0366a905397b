/*
 * Exercises the search popup from three entry points: tab 2, Home's search button and the place
 * list's search button, mostly without signing in. Typing fills result rows, a "containing" row
 * and a category grid. Each of these, as well as the Enter key and the location wheel, opens a
 * place list whose titles placeTitles reads once its first page has loaded. Other tests cover a
 * server that is down, the add-place row when signed out and in, and a grid cell reused for
 * another category.
 */
package activity.search;

import static activity.place.PlaceScreenSteps.list;
import static activity.place.PlaceScreenSteps.rows;
import static activity.place.PlaceScreenSteps.texts;
import static activity.place.PlaceScreenSteps.waitForTop;
import static activity.place.PlaceTestSteps.finishWork;
import static activity.place.PlaceTestSteps.startSignedIn;
import static activity.place.PlaceTestSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import activity.NewMainActivity;
import activity.home.HomeFragment;
import activity.login.LoginFragment;
import activity.place.AddNewPlaceFragment;
import activity.place.PlaceDetailFragment;
import activity.place.PlaceListFragment;
import activity.place.PlaceScreenSteps;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.taiwanyo.places.android.newversion.R;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import lib.api.model.Place;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;
import ui.wheel.LocationWheelDialog;

/**
 * The search popup as a user reaches it (tab 2, Home's search button, the place list's search),
 * against the server stand-in's places (ten of the eleven hold an "e").
 */
@RunWith(RobolectricTestRunner.class)
public class SearchPopupTest {
	private final ApiServer server = new ApiServer();

	@Before
	public void setUp() throws Exception {
		server.start();
		PlaceScreenSteps.resetScreens();
	}

	@After
	public void tearDown() throws Exception {
		finishWork();
		server.stop();
	}

	@Test
	public void typingListsMatchingPlacesAndARowOpensThePlace() throws Exception {
		// Not signed in; tab 2 opens the search popup.
		NewMainActivity activity = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		activity.selectTab(2);
		final SearchPopupFragment popup = type(waitForTop(activity, SearchPopupFragment.class), "Noodle");
		// Results are added as child views of resultLayout, and only the noodle place matches
		// "Noodle".
		waitFor(() -> popup.resultLayout.getChildCount() == 1);
		View row = popup.resultLayout.getChildAt(0);
		assertEquals("Lin's Beef Noodles", ((TextView) row.findViewById(R.id.placeTitle)).getText().toString());
		// The containing row repeats the typed word in quotes.
		assertEquals("Places containing \"Noodle\"", popup.allLocationText.getText().toString());

		row.performClick();
		// The detail screen receives the tapped place as the serializable "place" argument.
		assertEquals("Lin's Beef Noodles", ((Place) waitForTop(activity, PlaceDetailFragment.class).getArguments().getSerializable("place")).getTitle());
	}

	@Test
	public void theContainingRowAndEnterOpenThePlaceListOfTheWordByDistance() throws Exception {
		NewMainActivity activity = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		waitForTop(activity, HomeFragment.class).getView().findViewById(R.id.home_search_button).performClick();
		SearchPopupFragment popup = type(waitForTop(activity, SearchPopupFragment.class), "e");
		// The containing row opens a place list of the ten titles holding an "e", in the order
		// asserted below.
		popup.getView().findViewById(R.id.search_place_all_location_relativelayout).performClick();
		assertEquals(Arrays.asList("Lin's Beef Noodles", "Daan Forest Park", "Longshan Temple", "Shilin Night Market", "Blue Cup Cafe",
				"Slow Walks Bookshop", "Food Trail Blog Kitchen", "Daily Courier Newsroom", "Chen & Wu Law Office", "Smile Dental Clinic"),
				placeTitles(activity));

		waitForTop(activity, PlaceListFragment.class).getView().findViewById(R.id.place_list_search_button).performClick();
		popup = type(waitForTop(activity, SearchPopupFragment.class), "Park");
		// Pressing Enter in the search field opens the place list for the typed word directly.
		popup.searchInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals(Arrays.asList("Daan Forest Park"), placeTitles(activity));
	}

	@Test
	public void chineseTextShowsTheMatchingCategoriesWhichOpenTheirPlaces() throws Exception {
		NewMainActivity activity = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		// Waits until HomeFragment's static categories are loaded before the popup is opened.
		waitFor(() -> HomeFragment.getCategories() != null && !HomeFragment.getCategories().isEmpty());
		activity.selectTab(2);
		final SearchPopupFragment popup = type(waitForTop(activity, SearchPopupFragment.class), "麵");
		waitFor(() -> popup.categoryLayout.getVisibility() == View.VISIBLE);
		// The typed character yields exactly one category cell, Noodles.
		assertEquals(1, popup.categoryGrid.getAdapter().getCount());
		TextView category = (TextView) popup.categoryGrid.getAdapter().getView(0, null, popup.categoryGrid).findViewById(R.id.searchcategorybyname);
		assertEquals("Noodles", category.getText().toString());

		// Tapping the category name opens that category's place list.
		category.performClick();
		assertEquals(Arrays.asList("Lin's Beef Noodles"), placeTitles(activity));
	}

	@Test
	public void aCategoryCellReusedForAnotherCategoryShowsAndOpensThatCategory() throws Exception {
		NewMainActivity activity = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		waitFor(() -> HomeFragment.getCategories() != null && !HomeFragment.getCategories().isEmpty());
		activity.selectTab(2);
		final SearchPopupFragment popup = type(waitForTop(activity, SearchPopupFragment.class), "食");
		waitFor(() -> popup.categoryLayout.getVisibility() == View.VISIBLE);
		// This character yields two cells, Food and Noodles.
		assertEquals(2, popup.categoryGrid.getAdapter().getCount());
		// Cell 0 is built fresh, with a null convertView.
		View cell = popup.categoryGrid.getAdapter().getView(0, null, popup.categoryGrid);
		assertEquals("Food", ((TextView) cell.findViewById(R.id.searchcategorybyname)).getText().toString());
		// Passing cell 0 back as convertView rebinds it for position 1; it must then show Noodles,
		// and its click must open Noodles, not Food.
		TextView category = (TextView) popup.categoryGrid.getAdapter().getView(1, cell, popup.categoryGrid).findViewById(R.id.searchcategorybyname);
		assertEquals("Noodles", category.getText().toString());

		category.performClick();
		assertEquals(Arrays.asList("Lin's Beef Noodles"), placeTitles(activity));
	}

	@Test
	public void theLocationWheelRestrictsTheSearchToTheChosenDistrict() throws Exception {
		NewMainActivity activity = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		activity.selectTab(2);
		SearchPopupFragment popup = type(waitForTop(activity, SearchPopupFragment.class), "e");
		popup.getView().findViewById(R.id.search_place_location_textview).performClick();
		// The wheel's parts are found by position: child 1 of its first group holds the county and
		// district pickers, child 2 confirms, and child 0 (used below) returns to the current
		// location.
		ViewGroup wheel = (ViewGroup) ((ViewGroup) waitForTop(activity, LocationWheelDialog.class).getView()).getChildAt(0);
		NumberPicker county = (NumberPicker) ((ViewGroup) wheel.getChildAt(1)).getChildAt(0);
		NumberPicker district = (NumberPicker) ((ViewGroup) wheel.getChildAt(1)).getChildAt(1);
		county.setValue(1);
		// NumberPicker.setValue does not notify the listener, so the listener is called by hand to
		// load the chosen county's districts.
		shadowOf(county).getOnValueChangeListener().onValueChange(county, 0, 1);
		district.setValue(4);
		// The district shown at index 4 is checked before confirming.
		assertEquals("大安區", district.getDisplayedValues()[4]);
		wheel.getChildAt(2).performClick();

		// Only the two places in the chosen district are listed.
		assertEquals(Arrays.asList("Lin's Beef Noodles", "Daan Forest Park"), placeTitles(activity));
		// The location field shows the county and district joined by two spaces.
		assertEquals("台北市  大安區", ((TextView) popup.getView().findViewById(R.id.search_place_location_textview)).getText().toString());

		// Back to the current location: the names chosen before stay, but no longer restrict.
		activity.onBackPressed();
		popup.getView().findViewById(R.id.search_place_location_textview).performClick();
		((ViewGroup) ((ViewGroup) waitForTop(activity, LocationWheelDialog.class).getView()).getChildAt(0)).getChildAt(0).performClick();
		// After going back to the current location, the search covers all ten matching places
		// again.
		assertEquals(10, placeTitles(activity).size());
		activity.onBackPressed();
		// The containing row also ignores the earlier choice.
		waitForTop(activity, SearchPopupFragment.class).getView().findViewById(R.id.search_place_all_location_relativelayout).performClick();
		assertEquals(10, placeTitles(activity).size());
	}

	@Test
	public void aSearchTheServerCannotAnswerEndsItsSpinner() throws Exception {
		NewMainActivity activity = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		activity.selectTab(2);
		SearchPopupFragment popup = type(waitForTop(activity, SearchPopupFragment.class), "Park");
		// With the server stopped, the search sent by Enter cannot be answered.
		server.stop();
		popup.searchInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		final View spinner = waitForTop(activity, PlaceListFragment.class).getView().findViewById(R.id.progressbar_circular);
		// The list's spinner must be hidden again even though the request failed.
		waitFor(() -> spinner.getVisibility() == View.GONE);
		// Started again for tearDown, which stops it.
		server.start();
	}

	@Test
	public void theAddPlaceRowOpensTheFormWithTheTypedNameOrLoginWhenSignedOut() throws Exception {
		NewMainActivity activity = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		activity.selectTab(2);
		// When signed out, the add-place row leads to the login screen.
		type(waitForTop(activity, SearchPopupFragment.class), "Tea House").getView().findViewById(R.id.search_place_add_place_relativelayout).performClick();
		waitForTop(activity, LoginFragment.class);

		// startSignedIn provides a new, signed-in activity for the second half.
		activity = startSignedIn("mei", "secret1");
		activity.selectTab(2);
		SearchPopupFragment popup = type(waitForTop(activity, SearchPopupFragment.class), "Tea House");
		// The add-place row names the typed text in quotes.
		assertEquals("Add place \"Tea House\"", popup.addPlaceText.getText().toString());
		popup.getView().findViewById(R.id.search_place_add_place_relativelayout).performClick();
		TextView name = (TextView) waitForTop(activity, AddNewPlaceFragment.class).getView().findViewById(R.id.newPlaceName);
		// The form opens with the typed name already filled in.
		assertEquals("Tea House", name.getText().toString());
	}

	/** Types the word as one change; the popup refreshes its results only after a pause in typing. */
	static SearchPopupFragment type(SearchPopupFragment popup, String word) {
		// Moves the main looper's clock three seconds ahead and runs whatever falls due, so tasks
		// the popup has already queued run before the text changes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// The text is set in a single call, so the field changes once rather than key by key;
		// callers wait for the results.
		popup.searchInput.setText(word);
		return popup;
	}

	/** The titles on the place list the app opened, once its first page is in (no pull). */
	static List<String> placeTitles(NewMainActivity activity) throws Exception {
		final ListView places = list(waitForTop(activity, PlaceListFragment.class), R.id.placelist);
		// Waits until rows returns something, which means the first page has arrived.
		waitFor(() -> rows(places) != null);
		return texts(places, R.id.placeTitle);
	}
}
