/*
 * Opens the mayorship list from the More tab for a signed-in user, against a fresh ApiServer, and
 * checks the row order under the time and distance tabs. It also checks that a refresh shows a new
 * check-in, that tapping a row opens the place detail, and that a user with no mayorships sees the
 * empty view. titles() reads rows by rendering each adapter view, after rows() unwraps a
 * HeaderViewListAdapter so header and footer views are not counted.
 */
package activity.place;

import static activity.place.PlaceTestSteps.finishWork;
import static activity.place.PlaceTestSteps.startSignedIn;
import static activity.place.PlaceTestSteps.top;
import static activity.place.PlaceTestSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import activity.NewMainActivity;
import activity.more.MoreFragment;

import android.os.Bundle;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.taiwanyo.places.android.newversion.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import lib.api.categories.PlacesApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

/**
 * My mayorships, opened from More row 16: the stand-in's mei is mayor of Lin's Beef Noodles (since
 * 2 Jan) and Daan Forest Park (since 6 Jan); from the default location the noodles are nearer.
 */
@RunWith(RobolectricTestRunner.class)
public class MayorshipPlaceListTest {
	private final ApiServer server = new ApiServer();

	@Before
	public void setUp() throws Exception {
		// The returned base URL is not needed here, since every check goes through the app.
		server.start();
	}

	@After
	public void tearDown() throws Exception {
		finishWork();
		server.stop();
	}

	@Test
	public void listsTheUsersMayorshipsByEachTabRefreshesAndOpensARow() throws Exception {
		final MayorshipPlaceListFragment list = openMayorships(startSignedIn("mei", "secret1"));
		// In the server's data the park mayorship is newer, so time order lists it first while
		// distance order puts the nearer noodle shop first.
		final List<String> byTime = Arrays.asList("Daan Forest Park", "Lin's Beef Noodles");
		final List<String> byDistance = Arrays.asList("Lin's Beef Noodles", "Daan Forest Park");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return byTime.equals(titles(list));
			}
		});
		assertEquals(list.getString(R.string.str_actionbar_title_mydomains),
				((TextView) list.getView().findViewById(R.id.title)).getText().toString());

		list.getView().findViewById(R.id.showInDistance).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return byDistance.equals(titles(list));
			}
		});
		// In distance mode the rows show their distance field.
		assertEquals(View.VISIBLE, rows(list).getView(0, null, null).findViewById(R.id.distance).getVisibility());

		list.getView().findViewById(R.id.showInTime).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return byTime.equals(titles(list));
			}
		});

		// A check-in at the night market makes mei its mayor; pulling the list down shows it first.
		final NewMainActivity activity = (NewMainActivity) list.getActivity();
		// Checking in at place 4, the night market, through the API makes this user its mayor; the
		// list learns of it only on refresh.
		assertTrue(PlacesApi.getInstance().postPlaceCheckins(activity, 4, new Bundle()).isOk());
		// Calls the refresh handler directly, in place of a pull-down gesture.
		list.onRefresh();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Arrays.asList("Shilin Night Market", "Daan Forest Park", "Lin's Beef Noodles").equals(titles(list));
			}
		});

		// After the refresh the noodle shop is row 2, the oldest mayorship in time order.
		rows(list).getView(2, null, null).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return top(activity) instanceof PlaceDetailFragment;
			}
		});
		assertEquals("Lin's Beef Noodles", ((PlaceDetailFragment) top(activity)).place.getTitle());
	}

	@Test
	public void showsTheEmptyViewWithoutMayorships() throws Exception {
		final MayorshipPlaceListFragment list = openMayorships(startSignedIn("ana", "secret4"));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// This user has no mayorships, so the no-content view appears once loading ends.
				return list.noContentText.getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(list.getString(R.string.str_mymayorship_not_data_message), list.noContentText.getText().toString());
		assertTrue(titles(list).isEmpty());
	}

	/** More tab, row 16. */
	private MayorshipPlaceListFragment openMayorships(final NewMainActivity activity) throws Exception {
		// Tab 4 is the More tab.
		activity.selectTab(4);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return top(activity) instanceof MoreFragment;
			}
		});
		ListView more = (ListView) top(activity).getView().findViewById(R.id.more_list);
		// Row 16 is the mayorship entry; the row index serves as both position and id.
		more.performItemClick(more.getAdapter().getView(16, null, more), 16, 16);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return top(activity) instanceof MayorshipPlaceListFragment;
			}
		});
		return (MayorshipPlaceListFragment) top(activity);
	}

	private static ListAdapter rows(MayorshipPlaceListFragment list) {
		ListAdapter adapter = ((ListView) list.getView().findViewById(R.id.placelist)).getAdapter();
		// Unwraps the header/footer adapter so positions count only place rows.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	private static List<String> titles(MayorshipPlaceListFragment list) {
		List<String> titles = new ArrayList<String>();
		ListAdapter adapter = rows(list);
		// A missing adapter gives an empty list instead of failing, so polls before loading simply
		// keep waiting.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++)
			titles.add(((TextView) adapter.getView(i, null, null).findViewById(R.id.placeTitle)).getText().toString());
		return titles;
	}
}
