/*
 * Drives the filter screen of the signed-in main activity against a local API server, then checks
 * the resulting place list and the filter choices kept in PoiFilterPrefs. Each test starts the
 * server and resets the screens first, and finishes pending work before it stops the server. One
 * test picks the popular sort and a minimum rating of 5, applies them, then reopens the filter to
 * see those choices shown again and applied again unchanged. The other test taps one sort twice
 * and expects the stored sort to be zero.
 */
package activity.search;

import static activity.place.PlaceScreenSteps.waitForTop;
import static activity.place.PlaceTestSteps.finishWork;
import static activity.place.PlaceTestSteps.startSignedIn;
import static activity.search.FilterPlacesTest.openFilter;
import static activity.search.SearchPopupTest.placeTitles;
import static org.junit.Assert.assertEquals;

import activity.NewMainActivity;
import activity.place.PlaceListFragment;
import activity.place.PlaceScreenSteps;

import android.widget.RatingBar;
import android.widget.TextView;

import com.taiwanyo.places.android.newversion.R;

import java.util.Arrays;

import lib.util.PoiFilterPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

/** The rules the search and filter screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class SearchRulesTest {
	private final ApiServer server = new ApiServer();

	@Before
	public void setUp() throws Exception {
		server.start();
		PlaceScreenSteps.resetScreens();
	}

	@After
	public void tearDown() throws Exception {
		// Pending work is finished while the server is still running, so replies still owed can
		// reach it before it stops.
		finishWork();
		server.stop();
	}

	@Test
	public void theFilterScreenShowsTheStoredChoicesAndKeepsThemWhenSetAgain() throws Exception {
		NewMainActivity activity = startSignedIn("jun", "secret2");
		FilterPoisFragment filter = openFilter(activity);
		filter.getView().findViewById(R.id.sortPopular).performClick();
		((RatingBar) filter.getView().findViewById(R.id.minRating)).setRating(5);
		filter.getView().findViewById(R.id.setFilter).performClick();
		// With a minimum rating of 5, only one place is left in the list.
		assertEquals(Arrays.asList("Blue Cup Cafe"), placeTitles(activity));

		// The reopened screen reads the stored choices: a rating of 5, the popular sort's label in
		// the highlighted white colour, and the price cap at "5000", which this test never set.
		filter = openFilter(activity);
		assertEquals(5f, ((RatingBar) filter.getView().findViewById(R.id.minRating)).getRating(), 0);
		assertEquals(activity.getResources().getColor(R.color.text_color_white),
				((TextView) filter.getView().findViewById(R.id.sortType_popular_text)).getCurrentTextColor());
		assertEquals("5000", ((TextView) filter.getView().findViewById(R.id.max_price)).getText().toString());
		// Applying the reopened filter unchanged must give the same single place and keep the
		// stored rating at 5.
		filter.getView().findViewById(R.id.setFilter).performClick();
		assertEquals(Arrays.asList("Blue Cup Cafe"), placeTitles(activity));
		assertEquals(5, PoiFilterPrefs.getRating(activity));
	}

	@Test
	public void aSecondTapOnTheChosenSortClearsIt() throws Exception {
		NewMainActivity activity = startSignedIn("jun", "secret2");
		FilterPoisFragment filter = openFilter(activity);
		filter.getView().findViewById(R.id.sortTrending).performClick();
		// The second tap on the chosen sort clears it, so zero is stored rather than the trending
		// sort.
		filter.getView().findViewById(R.id.sortTrending).performClick();
		filter.getView().findViewById(R.id.setFilter).performClick();
		// Waiting for the place list to be on top means the filter has been applied before the
		// preference is read.
		waitForTop(activity, PlaceListFragment.class);
		assertEquals(0, PoiFilterPrefs.getSort(activity));
	}
}
