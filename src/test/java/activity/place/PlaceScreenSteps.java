package activity.place;

import static activity.place.PlaceTestSteps.get;
import static activity.place.PlaceTestSteps.shows;
import static activity.place.PlaceTestSteps.top;
import static activity.place.PlaceTestSteps.waitFor;

import activity.NewMainActivity;
import activity.more.MoreFragment;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.facebook.Session;
import com.taiwanyo.places.android.newversion.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** Steps of the place-screen tests beyond PlaceTestSteps: More rows, list rows, dialogs, server reads. */
public class PlaceScreenSteps {
	/**
	 * Drops the place lists' cached pages and adapters and the Facebook session that an earlier
	 * test left in static fields. The shown lists stay: screens of earlier tests may still read them.
	 */
	public static void resetScreens() {
		PlaceListFragment.popularPlaces = PlaceListFragment.trendingPlaces = PlaceListFragment.nearbyPlaces = null;
		PlaceListFragment.keywordPlaces = PlaceListFragment.reviewPlaces = null;
		PlaceListFragment.listAdapter = null;
		PlaceListFragment.galleryAdapter = null;
		Session.setActiveSession(null);
	}

	/** Taps the row of the More tab and waits for the screen it opens. */
	public static <T> T openMoreRow(final NewMainActivity activity, int row, Class<T> screen) throws Exception {
		activity.selectTab(4);
		waitFor(() -> top(activity) instanceof MoreFragment);
		ListView more = (ListView) top(activity).getView().findViewById(R.id.more_list);
		more.performItemClick(more.getAdapter().getView(row, null, more), row, row);
		return waitForTop(activity, screen);
	}

	public static <T> T waitForTop(final NewMainActivity activity, final Class<T> screen) throws Exception {
		waitFor(() -> screen.isInstance(top(activity)));
		return screen.cast(top(activity));
	}

	/** The popular places (More row 4), then the detail of the one with the title, loaded. */
	static PlaceDetailFragment openPlace(NewMainActivity activity, String title) throws Exception {
		final ListView list = list(openMoreRow(activity, 4, PlaceListFragment.class), R.id.placelist);
		waitFor(() -> row(list, title) != null);
		row(list, title).performClick();
		final PlaceDetailFragment detail = waitForTop(activity, PlaceDetailFragment.class);
		waitFor(() -> detail.getView().findViewById(R.id.placedetail).getVisibility() == View.VISIBLE
				&& detail.likeButton != null);
		return detail;
	}

	public static ListView list(android.support.v4.app.Fragment screen, int id) {
		return (ListView) screen.getView().findViewById(id);
	}

	/** The adapter of the list's own rows, without its header and footer. */
	public static ListAdapter rows(ListView list) {
		ListAdapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** The view of the first row that shows the text, or null. */
	public static View row(ListView list, String text) {
		ListAdapter a = rows(list);
		for (int i = 0; a != null && i < a.getCount(); i++) {
			View v = a.getView(i, null, list);
			if (shows(v, text))
				return v;
		}
		return null;
	}

	/** The texts of one view id in every row. */
	public static List<String> texts(ListView list, int id) {
		List<String> l = new ArrayList<String>();
		ListAdapter a = rows(list);
		for (int i = 0; a != null && i < a.getCount(); i++)
			l.add(((android.widget.TextView) a.getView(i, null, list).findViewById(id)).getText().toString());
		return l;
	}

	/** The dialog of the dialog fragment shown under the tag. */
	static Dialog dialog(NewMainActivity activity, String tag) {
		DialogFragment f = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
		return f == null ? null : f.getDialog();
	}

	/** An array of a JSON reply of the server stand-in. */
	static JSONArray serverList(String url, String key) throws Exception {
		return new JSONObject(get(url)).getJSONArray(key);
	}
}
