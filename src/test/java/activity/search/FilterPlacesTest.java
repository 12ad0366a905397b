/*
 * Sets filters on the popular place list's filter screen, then checks both the stored preferences
 * and the list that loads with them. The first test posts a costly five-star review, then sets a
 * new-first sort, drags the price bar and sets a minimum rating. The second test picks a category
 * through the category screens opened from the filter screen, reusing BrowseCategoriesTest.tap.
 */
package activity.search;

import static activity.place.PlaceScreenSteps.openMoreRow;
import static activity.place.PlaceScreenSteps.waitForTop;
import static activity.place.PlaceTestSteps.finishWork;
import static activity.place.PlaceTestSteps.startSignedIn;
import static activity.search.SearchPopupTest.placeTitles;
import static org.junit.Assert.assertEquals;

import activity.NewMainActivity;
import activity.place.PlaceListFragment;
import activity.place.PlaceScreenSteps;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.taiwanyo.places.android.newversion.R;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import lib.api.session.AuthManager;
import lib.util.PoiFilterPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;

/**
 * Filtering places from the place list's filter button: sort, price range, rating and category
 * are stored and the place list is loaded with them. Seed prices: Lin's Beef Noodles 150 (rating
 * 4.5), Blue Cup Cafe 120 (rating 5); the test prices Shilin Night Market at 4000.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterPlacesTest {
	private final ApiServer server = new ApiServer();
	private String base;

	@Before
	public void setUp() throws Exception {
		base = server.start();
		PlaceScreenSteps.resetScreens();
	}

	@After
	public void tearDown() throws Exception {
		finishWork();
		server.stop();
	}

	@Test
	public void theChosenSortPriceAndRatingAreStoredAndFilterThePlaceList() throws Exception {
		NewMainActivity activity = startSignedIn("jun", "secret2");
		// Gives place 4 a five-star review priced 4000, so the 2500 price cap below has to leave
		// it out.
		review(4, 5, 4000);
		FilterPoisFragment filter = openFilter(activity);

		filter.getView().findViewById(R.id.sortNew).performClick();
		dragMaxPriceToTheMiddle(filter);
		// The test expects the middle of the bar to give a maximum of 2500.
		assertEquals("2500", ((TextView) filter.getView().findViewById(R.id.max_price)).getText().toString());
		((RatingBar) filter.getView().findViewById(R.id.minRating)).setRating(5);
		filter.getView().findViewById(R.id.setFilter).performClick();

		// Worked through the seed data: the noodle place (150, rating 4.5) is below rating 5,
		// place 4 at 4000 is above 2500, so only the cafe (120, rating 5) is left.
		assertEquals(Arrays.asList("Blue Cup Cafe"), placeTitles(activity));
		assertEquals(R.id.sortNew, PoiFilterPrefs.getSort(activity));
		// The maximum price is stored as text.
		assertEquals("2500", PoiFilterPrefs.getMaxPrice(activity));
	}

	@Test
	public void aCategoryChosenOnTheFilterScreenFiltersThePlaceList() throws Exception {
		NewMainActivity activity = startSignedIn("jun", "secret2");
		FilterPoisFragment filter = openFilter(activity);
		filter.getView().findViewById(R.id.btnCategory).performClick();
		// The filter's category button opens the same category screens as More row 1; the test
		// picks Food, then its leaf Noodles.
		BrowseCategoriesTest.tap(activity, "Food");
		BrowseCategoriesTest.tap(activity, "Noodles");

		assertEquals(Arrays.asList("Lin's Beef Noodles"), placeTitles(activity));
		// The chosen leaf is stored, as text, as the filter's category.
		assertEquals("12", PoiFilterPrefs.getCategory(activity));
	}

	/** The popular places (More row 4), then their filter button. */
	static FilterPoisFragment openFilter(NewMainActivity activity) throws Exception {
		openMoreRow(activity, 4, PlaceListFragment.class);
		// Waits for the first page of places before the filter button is pressed.
		placeTitles(activity);
		waitForTop(activity, PlaceListFragment.class).getView().findViewById(R.id.place_list_filter_button).performClick();
		return waitForTop(activity, FilterPoisFragment.class);
	}

	/** Drags the price bar's right thumb from its end to the middle of the bar. */
	static void dragMaxPriceToTheMiddle(FilterPoisFragment filter) throws Exception {
		// The range seek bar is the first child of the seekbar container.
		View bar = ((ViewGroup) filter.getView().findViewById(R.id.seekbar)).getChildAt(0);
		// The right thumb rests at the bar width minus the RangeSeekBar's private padding, read by
		// reflection, so the ACTION_DOWN lands on the thumb.
		Field padding = org.florescu.android.rangeseekbar.RangeSeekBar.class.getDeclaredField("padding");
		padding.setAccessible(true);
		float end = bar.getWidth() - padding.getFloat(bar), middle = bar.getWidth() / 2f;
		// One down, move and up sequence, 10 ms apart, all at y 10 and sharing the same downTime.
		long t = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, end, 10, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, middle, 10, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, middle, 10, 0));
	}

	/** A review with a rating and a price, sent to the stand-in as the signed-in user. */
	private void review(int place, int rating, int price) throws Exception {
		// Posts straight to the server with the signed-in user's session id as sId, with every
		// value in the query string and no body.
		HttpURLConnection c = (HttpURLConnection) new URL(base + "places/" + place + "/reviews?sId="
				+ AuthManager.getInstance().getSessionId(RuntimeEnvironment.getApplication()) + "&review=Pricey&rating=" + rating + "&price=" + price)
				.openConnection();
		c.setRequestMethod("POST");
		// Any response other than 200 fails the test here.
		assertEquals(200, c.getResponseCode());
	}
}
