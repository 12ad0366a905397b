package activity.place;

import android.view.View;

import com.taiwanyo.places.android.newversion.R;

import java.util.ArrayList;
import java.util.HashMap;

import lib.api.model.Place;

/**
 * A long press on a favourite asks to confirm removing its bookmark; the bookmark id comes back
 * as the dialog's request code.
 */
class BookmarkLongClickListener implements View.OnLongClickListener {
	final MyFavoritePlaceListFragment.FavoritePlaceAdapter adapter;
	private final Place place;

	BookmarkLongClickListener(MyFavoritePlaceListFragment.FavoritePlaceAdapter adapter, Place place) {
		this.adapter = adapter;
		this.place = place;
	}

	@Override
	public boolean onLongClick(View view) {
		// A list of its own: loading more clears the fragment's items while the question shows.
		ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> item = new HashMap<String, String>();
		item.put("message", adapter.fragment.getString(R.string.str_remove_favorite_message));
		item.put("title", adapter.fragment.getString(R.string.str_dialog_title_remove));
		item.put("image", "null");
		items.add(item);
		adapter.fragment.showMessageDialogWithTarget(items, place.getBookmark().getBookmarkId());
		return true;
	}
}
