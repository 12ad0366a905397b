/*
 * Walks the category tree from More row 1 without signing in: the top list, a parent category, a
 * leaf that opens its places, then back, then the parent's back button. The static helpers tap and
 * labels are also used by FilterPlacesTest, whose filter screen opens the same category screens.
 */
package activity.search;

import static activity.place.PlaceScreenSteps.openMoreRow;
import static activity.place.PlaceTestSteps.finishWork;
import static activity.place.PlaceTestSteps.settle;
import static activity.place.PlaceTestSteps.tapRow;
import static activity.place.PlaceTestSteps.top;
import static activity.place.PlaceTestSteps.waitFor;
import static activity.search.SearchPopupTest.placeTitles;
import static org.junit.Assert.assertEquals;

import activity.NewMainActivity;
import activity.place.PlaceScreenSteps;
import activity.placelist.CategoryPlaceFragment;

import android.view.View;
import android.widget.ListView;

import com.taiwanyo.places.android.newversion.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lib.util.PoiFilterPrefs;
import lib.util.db.PlaceCategoryDb;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

/**
 * Browsing the categories the app keeps from the server (More row 1): Food holds Cafe and Noodles,
 * Sights holds Temple and Park.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseCategoriesTest {
	/**
	 * A new server for each test, because JUnit creates a test instance per method.
	 */
	private final ApiServer server = new ApiServer();

	@Before
	public void setUp() throws Exception {
		server.start();
		PlaceScreenSteps.resetScreens();
		// Clears the static PlaceCategoryDb instance by reflection, so each test builds a fresh
		// one instead of reusing categories held over from an earlier test in the same JVM.
		Field categoryDb = PlaceCategoryDb.class.getDeclaredField("instance");
		categoryDb.setAccessible(true);
		categoryDb.set(null, null);
	}

	@After
	public void tearDown() throws Exception {
		finishWork();
		server.stop();
	}

	@Test
	public void levelsOpenInTurnALeafOpensItsPlacesAndBackReturnsToTheTop() throws Exception {
		NewMainActivity activity = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		CategoryPlaceFragment top = openMoreRow(activity, 1, CategoryPlaceFragment.class);
		// The category rows arrive asynchronously; once "Food" shows, the list has been filled.
		waitFor(() -> labels(top).contains("Food"));
		// The top level starts with two "All" rows and a blank separator row, followed by the
		// categories.
		assertEquals(Arrays.asList("All", "All categories", " ", "Food", "Sights", "Media", "Bloggers", "Professionals", "Shopping"),
				labels(top));
		// The top level has no back button.
		assertEquals(View.GONE, top.getView().findViewById(R.id.browse_category_back_button).getVisibility());

		CategoryPlaceFragment sights = tap(activity, "Sights");
		// A parent's screen starts with its whole-category row and its own name, then a blank row,
		// then its children.
		assertEquals(Arrays.asList("Whole category", "Sights", " ", "Temple", "Park"), labels(sights));
		tap(activity, "Temple");
		// A leaf opens a place list instead of another category screen, so tap returns null here.
		assertEquals(Arrays.asList("Longshan Temple"), placeTitles(activity));
		// The place list opened from a category is stored as sorted by distance.
		assertEquals(R.id.sortDistance, PoiFilterPrefs.getSort(activity));

		activity.onBackPressed();
		// Back returns to the same parent screen instance.
		waitFor(() -> top(activity) == sights);
		sights.getView().findViewById(R.id.browse_category_back_button).performClick();
		// The parent's back button opens a new top-level screen instead of returning to the first
		// one.
		waitFor(() -> top(activity) instanceof CategoryPlaceFragment && ((CategoryPlaceFragment) top(activity)) != sights
				&& labels((CategoryPlaceFragment) top(activity)).contains("Food"));
		tap(activity, "All categories");
		// "All categories" lists all eleven seeded places.
		assertEquals(11, placeTitles(activity).size());
	}

	/** Taps the row with the label on the category screen on top, and returns the screen it opens if one. */
	static CategoryPlaceFragment tap(final NewMainActivity activity, final String label) throws Exception {
		// Waits until a category screen that holds the label is on top, so a screen that is still
		// loading is not tapped.
		waitFor(() -> top(activity) instanceof CategoryPlaceFragment && labels((CategoryPlaceFragment) top(activity)).contains(label));
		final CategoryPlaceFragment screen = (CategoryPlaceFragment) top(activity);
		tapRow((ListView) screen.getView().findViewById(R.id.category_list), label);
		settle();
		// Returns null when the tap opened something other than a category screen, such as a
		// leaf's place list.
		return top(activity) instanceof CategoryPlaceFragment ? (CategoryPlaceFragment) top(activity) : null;
	}

	static List<String> labels(CategoryPlaceFragment screen) {
		ListView list = (ListView) screen.getView().findViewById(R.id.category_list);
		List<String> l = new ArrayList<String>();
		// Gives an empty list while the adapter is still null; each item's toString is used as its
		// label.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
			l.add(list.getAdapter().getItem(i).toString());
		return l;
	}
}
