/*
 * Tests the place list screens opened from the More tab against a local ApiServer that each test
 * starts. Each test opens a More row through PlaceScreenSteps.openMoreRow and waits with
 * PlaceTestSteps.waitFor until the adapter holds the expected number of rows. It then drives the
 * rows, the gallery toggle, refresh, paging or the map, and checks the screen or the server. setUp
 * clears the static list caches before any screen opens, and tearDown lets background loads end
 * before the server stops, so neither rows nor loads carry over to the next test.
 */
package activity.place;

import static activity.place.PlaceScreenSteps.list;
import static activity.place.PlaceScreenSteps.openMoreRow;
import static activity.place.PlaceScreenSteps.row;
import static activity.place.PlaceScreenSteps.rows;
import static activity.place.PlaceScreenSteps.texts;
import static activity.place.PlaceScreenSteps.waitForTop;
import static activity.place.PlaceTestSteps.finishWork;
import static activity.place.PlaceTestSteps.startSignedIn;
import static activity.place.PlaceTestSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import activity.NewMainActivity;

import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.taiwanyo.places.android.newversion.R;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import lib.api.session.AuthManager;
import lib.util.db.PlaceCategoryDb;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;
import ui.custom.MapFragment;

/**
 * The place lists of More rows 2 to 4 against the server stand-in: the seed has eleven places,
 * two of them Professionals and two Media, and Lin's Beef Noodles has the most check-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaceListTest {
	/**
	 * Each test instance gets its own server; base holds the URL prefix that start returns, and
	 * addPlace appends API paths to it.
	 */
	private final ApiServer server = new ApiServer();
	private String base;

	@Before
	public void setUp() throws Exception {
		base = server.start();
		// The list pages and adapters are static, so without this reset a list could show rows
		// cached by an earlier test instead of loading from this server.
		PlaceScreenSteps.resetScreens();
	}

	@After
	public void tearDown() throws Exception {
		// finishWork must come before stop: a load still running when the server goes down would
		// fail and could post its result into the next test.
		finishWork();
		server.stop();
	}

	@Test
	public void popularPlacesComeInOrderAndARowOpensItsPlace() throws Exception {
		// No sign-in here; More row 4 still loads all 11 seeded places for a signed-out user.
		NewMainActivity activity = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		final ListView list = list(openMoreRow(activity, 4, PlaceListFragment.class), R.id.placelist);
		// rows(list) is null until an adapter is set; the count of 11 is the whole seed, so the
		// first page is complete before row 0 is read.
		waitFor(() -> rows(list) != null && rows(list).getCount() == 11);
		// Row 0 is the place with the most check-ins, which shows the popular list is ordered by
		// that count.
		assertEquals("Lin's Beef Noodles", texts(list, R.id.placeTitle).get(0));

		row(list, "Longshan Temple").performClick();
		// The detail fragment comes on top before its details are loaded, hence the second wait on
		// getDetails.
		final PlaceDetailFragment detail = waitForTop(activity, PlaceDetailFragment.class);
		waitFor(() -> detail.place.getDetails() != null);
		assertEquals("Folk temple in Wanhua.", detail.place.getDetails().getDescription());
	}

	@Test
	public void galleryShowsTwoPlacesARowAndRefreshPicksUpANewPlace() throws Exception {
		// Signed in so that addPlace below has a session id to post with.
		NewMainActivity activity = startSignedIn("jun", "secret2");
		final PlaceListFragment screen = openMoreRow(activity, 4, PlaceListFragment.class);
		final ListView list = list(screen, R.id.placelist);
		waitFor(() -> rows(list) != null && rows(list).getCount() == 11);

		// The toggle swaps in GalleryAdapter with two places a row: 11 places give 5 full rows
		// plus one with a single place, so 6. The second click restores one place a row, so the
		// refresh below can be counted in places.
		screen.getView().findViewById(R.id.list_type_imageview).performClick();
		assertTrue(rows(list) instanceof PlaceListFragment.GalleryAdapter);
		assertEquals(6, rows(list).getCount());
		screen.getView().findViewById(R.id.list_type_imageview).performClick();

		// The place is added straight on the server, so only the refresh can bring it into the
		// list, taking 11 rows to 12.
		addPlace(AuthManager.getInstance().getSessionId(RuntimeEnvironment.getApplication()), "Tea House");
		screen.onRefresh();
		waitFor(() -> rows(list).getCount() == 12);
		assertTrue(texts(list, R.id.placeTitle).contains("Tea House"));
	}

	@Test
	public void scrollingToTheFooterLoadsTheNextPage() throws Exception {
		NewMainActivity activity = startSignedIn("jun", "secret2");
		String session = AuthManager.getInstance().getSessionId(RuntimeEnvironment.getApplication());
		// 11 seeded plus 11 added make 22 places; the first page shows 20, leaving 2 for the next
		// page.
		for (int i = 0; i < 11; i++)
			addPlace(session, "Stall " + i);
		final ListView list = list(openMoreRow(activity, 4, PlaceListFragment.class), R.id.placelist);
		waitFor(() -> rows(list) != null && rows(list).getCount() == 20);

		// The full adapter still wraps header and footer, so its last position is the footer;
		// clicking that view loads the next page, 20 + 2 = 22.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		waitFor(() -> rows(list).getCount() == 22);
	}

	@Test
	public void theMapMarksEachPlaceAndItsInfoWindowOpensThePlace() throws Exception {
		NewMainActivity activity = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		final ListView list = list(openMoreRow(activity, 4, PlaceListFragment.class), R.id.placelist);
		waitFor(() -> rows(list) != null && rows(list).getCount() == 11);

		// The activity's current fragment is a MapFragment whose map keeps one marker per loaded
		// place, 11 here.
		GoogleMap map = ((MapFragment) activity.getCurrentFragment()).getMapView().getMap();
		List<?> markers = (List<?>) field(map, "markers");
		assertEquals(11, markers.size());
		Marker temple = null;
		// Picks the marker by its title; the info-window listener is then called directly with it,
		// as a tap on the window would.
		for (Object m : markers)
			if (((Marker) m).title.equals("Longshan Temple"))
				temple = (Marker) m;
		((GoogleMap.OnInfoWindowClickListener) field(map, "infoWindowClickListener")).onInfoWindowClick(temple);
		assertEquals("Longshan Temple", waitForTop(activity, PlaceDetailFragment.class).place.getTitle());
	}

	@Test
	public void professionalsAndMediaListTheirOwnPlacesUnderTheCategoryName() throws Exception {
		NewMainActivity activity = startSignedIn("jun", "secret2");
		// Waits until the category database, filled after start-up, holds a name for this id, so
		// no row is opened before the categories are stored.
		waitFor(() -> new PlaceCategoryDb(activity).getCategoryName("283") != null);
		String[][] categories = { { "Professionals", "Chen & Wu Law Office", "Smile Dental Clinic" },
				{ "Media", "Daily Courier Newsroom", "Harbour Radio Studio" } };
		// row - 2 maps More rows 2 and 3 to categories[0] and categories[1]; each list and its map
		// must hold only that category's two places.
		for (int row = 2; row <= 3; row++) {
			String[] category = categories[row - 2];
			PlaceListFragment screen = openMoreRow(activity, row, PlaceListFragment.class);
			final ListView list = list(screen, R.id.placelist);
			waitFor(() -> rows(list) != null && rows(list).getCount() == 2);
			assertEquals(category[0], ((TextView) screen.getView().findViewById(R.id.title)).getText().toString());
			List<String> titles = texts(list, R.id.placeTitle);
			// Sorted because only which two places appear is checked, not their order.
			Collections.sort(titles);
			assertEquals(Arrays.asList(category[1], category[2]), titles);
			GoogleMap map = ((MapFragment) activity.getCurrentFragment()).getMapView().getMap();
			assertEquals(2, ((List<?>) field(map, "markers")).size());
			// Pops the list screen so the next pass opens its row from the More screen again.
			activity.onBackPressed();
		}
	}

	@Test
	public void theMapButtonSlidesTheMapIn() throws Exception {
		final NewMainActivity activity = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		// No wait for rows here: the map button is tapped right after the screen opens, and the
		// result is read from the activity's sliding menu.
		final PlaceListFragment screen = openMoreRow(activity, 2, PlaceListFragment.class);

		screen.getView().findViewById(R.id.place_list_map_button).performClick();
		assertTrue(activity.getSlidingMenu().isMenuShowing());
	}

	/** Adds a place through the stand-in's own API, as another app user would. */
	private void addPlace(String session, String title) throws Exception {
		// The whole JSON object is URL-encoded so it can travel as the place query parameter of
		// the POST.
		String place = URLEncoder.encode("{\"title\":\"" + title + "\"}", "UTF-8");
		HttpURLConnection c = (HttpURLConnection) new URL(base + "places/add-and-checkin?sId=" + session
				+ "&latitude=25.03&longitude=121.54&place=" + place).openConnection();
		c.setRequestMethod("POST");
		// A non-200 reply fails the test here instead of later as a wrong row count.
		assertEquals(200, c.getResponseCode());
	}

	/** The map stand-in keeps its markers and listener out of the app's reach; the test reads them. */
	private static Object field(Object o, String name) throws Exception {
		// getDeclaredField searches only the object's own class, not its superclasses, so the
		// field must be declared there.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

}
