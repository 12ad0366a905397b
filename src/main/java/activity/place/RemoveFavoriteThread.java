package activity.place;

import com.taiwanyo.places.android.newversion.R;

import java.util.ArrayList;
import java.util.HashMap;

import lib.api.categories.PlacesApi;

import org.json.JSONException;

/**
 * Deletes one bookmark (DELETE bookmarks/{id}) off the UI thread, shows the outcome, then reloads
 * the list.
 */
class RemoveFavoriteThread extends Thread {
	final MyFavoritePlaceListFragment fragment;
	private final int bookmarkId;

	RemoveFavoriteThread(MyFavoritePlaceListFragment fragment, int bookmarkId) {
		this.fragment = fragment;
		this.bookmarkId = bookmarkId;
	}

	@Override
	public void run() {
		boolean result = false;
		try {
			result = PlacesApi.getInstance().fetchBookmark(fragment.getActivity(), true, bookmarkId).isOk();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		final boolean ok = result;
		// The dialog and the refresh can fail too once the screen is gone.
		try {
			if (fragment.getActivity() != null && fragment.isResumed()) {
				fragment.getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A list of its own: loading more clears the fragment's items while this shows.
						ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
						HashMap<String, String> item = new HashMap<String, String>();
						item.put("message", fragment.getString(ok ? R.string.str_remove_message_succeed : R.string.str_remove_message_fail));
						item.put("title", fragment.getString(ok ? R.string.str_remove_title_succeed : R.string.str_error));
						item.put("image", "null");
						items.add(item);
						fragment.showMessageDialog(items);
					}
				});
			}
			fragment.onRefresh();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}
}
