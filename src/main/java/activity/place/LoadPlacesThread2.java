/*
 * Fetches a page of bookmarked places in the background. Time order uses fetchUserBookmarks with
 * the keyword; distance order uses fetchBookmarks with distance, bookmarked and ascending filters.
 * The parsed page is wrapped in refill, which replaces the contents of the shared static list.
 * refill is then posted inside ShowPlacesRunnable2 or run at once, and any JSON, request or API
 * error posts ShowEmptyMessageRunnable instead.
 */
package activity.place;

import android.location.Location;
import android.os.Bundle;

import java.util.Collections;
import java.util.List;

import lib.api.ApiException;
import lib.api.categories.PlacesApi;
import lib.api.model.Place;
import lib.util.ApiResponse;
import lib.util.RequestException;
import lib.util.googlemap.LocationHelper;

import org.json.JSONException;
import org.json.JSONObject;

class LoadPlacesThread2 extends Thread {
	final FavoritePlaceListFragment owner;
	/** Puts the page in the shared list; null when nothing came. */
	Runnable refill;

	LoadPlacesThread2(FavoritePlaceListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		boolean showNoPlaceExist = true;
		Bundle selectedFilters = new Bundle();
		// The paging values are fixed, so every run asks for the same page from the top.
		PlacesApi.getInstance().withPaging(selectedFilters, 0, 20);
		Location currentLocation = LocationHelper.getCurrentLocation();
		// Without a location no location filter is sent, even in distance order.
		if (currentLocation != null)
			PlacesApi.getInstance().withLocation(selectedFilters, currentLocation.getLatitude(), currentLocation.getLongitude(), null, null);
		selectedFilters.putString("expandLevel", String.valueOf(2));

		try {
			ApiResponse result = null;
			List<Place> page = null;
			// Any other sortMode leaves page null, so nothing is refilled and no empty message
			// appears.
			if (owner.sortMode.equals("Time")) {
				result = lib.api.social.SocialService.getInstance().fetchUserBookmarks(owner.getActivity(), true, selectedFilters, owner.keyword);
				if (result.isOk())
					page = PlacesApi.getInstance().parsePlaces(new JSONObject((String) result.getEntity())).getPlaces();
			} else if (owner.sortMode.equals("Distance")) {
				selectedFilters.putString("sort", "DISTANCE");
				selectedFilters.putString("bookmarked", "y");
				selectedFilters.putString("sortDirection", "ASC");
				result = lib.api.social.SocialService.getInstance().fetchBookmarks(owner.getActivity(), selectedFilters);
				if (result.isOk())
					page = PlacesApi.getInstance().parsePlaces(new JSONObject((String) result.getEntity())).getPlaces();
			}
			if (page != null) {
				final List<Place> loaded = page;
				refill = new Runnable() {
					@Override
					public void run() {
						// The first load wraps the loaded list itself. Later loads copy into the
						// existing list under its lock, so the adapter's synchronized blocks keep
						// locking the same object.
						if (FavoritePlaceListFragment.places != null) {
							synchronized (FavoritePlaceListFragment.places) {
								FavoritePlaceListFragment.places.clear();
								FavoritePlaceListFragment.places.addAll(loaded);
							}
						} else {
							FavoritePlaceListFragment.places = Collections.synchronizedList(loaded);
						}
					}
				};
			}
			// If the fragment is detached, not shown or loading more, the data is stored but not
			// displayed. A reply that comes before the first resume is shown; the list is refilled
			// there, with its redraw, so no layout in between meets a list shorter than its
			// adapter thinks.
			if (owner.getActivity() != null && owner.isVisible() && !owner.loadingMore) {
				owner.getActivity().runOnUiThread(new ShowPlacesRunnable2(LoadPlacesThread2.this));
			} else if (refill != null) {
				refill.run();
			}
			// Also reached when page is null, for example on a non-OK reply, so the list stays
			// unchanged and no empty message is shown.
			showNoPlaceExist = false;
		} catch (JSONException localJSONException) {
			showNoPlaceExist = true;
		} catch (RequestException e) {
			showNoPlaceExist = true;
		} catch (ApiException apie) {
			showNoPlaceExist = true;
		} catch (NullPointerException localNullPointerException) {
		}

		// Still true after a NullPointerException, because that catch leaves it unchanged, so the
		// empty message is shown.
		if (showNoPlaceExist) {
			android.app.Activity activity = owner.getActivity();
			if (activity != null)
				activity.runOnUiThread(new ShowEmptyMessageRunnable(LoadPlacesThread2.this));
		}
	}
}
