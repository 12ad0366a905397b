package activity.place;

import android.location.Location;
import android.os.Bundle;

import com.taiwanyo.places.android.newversion.R;

import java.util.Collections;
import java.util.List;

import lib.api.categories.PlacesApi;
import lib.api.model.Place;
import lib.api.social.SocialService;
import lib.util.ApiResponse;
import lib.util.googlemap.LocationHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads a page of 20 of the user's favourites (users/{title}/bookmarks) into the shared static
 * list: the first page replaces it, a next page (LoadMoreFavoritesThread) is appended. The twin of
 * FavoritePlaceListFragment's LoadPlacesThread2 and FavoritePlacesLoader.
 */
class ReloadFavoritesThread extends Thread {
	final MyFavoritePlaceListFragment fragment;
	private final boolean nextPage;

	ReloadFavoritesThread(MyFavoritePlaceListFragment fragment) {
		this(fragment, false);
	}

	ReloadFavoritesThread(MyFavoritePlaceListFragment fragment, boolean nextPage) {
		this.fragment = fragment;
		this.nextPage = nextPage;
	}

	@Override
	public void run() {
		int offset = nextPage && MyFavoritePlaceListFragment.places != null ? MyFavoritePlaceListFragment.places.size() : 0;
		Bundle params = new Bundle();
		PlacesApi.getInstance().withPaging(params, offset, 20);
		Location location = LocationHelper.getCurrentLocation();
		if (location != null)
			PlacesApi.getInstance().withLocation(params, location.getLatitude(), location.getLongitude(), null, null);
		params.putString("expandLevel", String.valueOf(2));
		boolean failed = false;
		List<Place> page = null;
		try {
			ApiResponse result = SocialService.getInstance().fetchUserBookmarks(fragment.getActivity(), true, params, fragment.title);
			if (result.isOk())
				page = PlacesApi.getInstance().parsePlaces(new JSONObject((String) result.getEntity())).getPlaces();
		} catch (JSONException e) {
			failed = true;
		} catch (RuntimeException e) {
			failed = true;
		}
		final boolean showFailure = failed;
		final List<Place> loaded = page;
		// Delivered only to a shown fragment, also before its first resume; its list is filled
		// there, with the redraw, so no layout in between meets a list shorter than its adapter
		// thinks. Otherwise the data goes to the list at once.
		if (fragment.getActivity() != null && fragment.isVisible() && !fragment.loadCanceled) {
			fragment.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					store(loaded);
					// A reply that comes after the screen has closed is dropped.
					if (fragment.getActivity() == null)
						return;
					if (!showFailure) {
						fragment.refreshAdapter(!nextPage, false);
					} else if (nextPage) {
						fragment.onLoadFailed();
					} else {
						fragment.noContentText.setText(fragment.getString(R.string.str_myfavorite_not_data_message));
						fragment.setListVisible(false);
						fragment.setProgressVisible(false);
						fragment.noContentImage.setVisibility(android.view.View.VISIBLE);
						fragment.noContentText.setVisibility(android.view.View.VISIBLE);
					}
					fragment.stopListRefresh();
				}
			});
		} else {
			store(loaded);
		}
	}

	/** The first page replaces the shared list, a next page is appended; nothing when none came. */
	private void store(List<Place> page) {
		if (page == null)
			return;
		if (MyFavoritePlaceListFragment.places == null) {
			MyFavoritePlaceListFragment.places = Collections.synchronizedList(page);
		} else {
			synchronized (MyFavoritePlaceListFragment.places) {
				if (!nextPage)
					MyFavoritePlaceListFragment.places.clear();
				MyFavoritePlaceListFragment.places.addAll(page);
			}
		}
	}
}
