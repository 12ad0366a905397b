/*
 * Loads the check-in list for a PlaceCheckinListFragment off the UI thread. run builds one request
 * Bundle with fixed paging, a location, the price and rating filters from PoiFilterPrefs and, for
 * the "keywords" place id, the fragment's keyword. It then fetches and parses the reply and stores
 * it in the static PlaceCheckinListFragment.checkins list. Success posts PlaceListLoadedRunnable
 * and failure posts PlaceListRefreshRunnable, each only while the fragment is attached, resumed
 * and not loading more.
 */
package activity.place;

import android.app.FragmentManager;
import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.maps.model.LatLng;

import java.util.Collections;

import lib.api.ApiException;
import lib.api.categories.PlacesApi;
import lib.api.places.PlacesService;
import lib.util.ApiResponse;
import lib.util.PoiFilterPrefs;
import lib.util.RequestException;
import lib.util.googlemap.LocationHelper;

import org.json.JSONException;
import org.json.JSONObject;

class CheckinListLoadThread extends Thread {

	/**
	 * When true, a failed fetch also removes the fragment and pops its back-stack entry.
	 */
	private final boolean popBackOnFail;
	final PlaceCheckinListFragment fragment;

	CheckinListLoadThread(PlaceCheckinListFragment fragment, boolean popBackOnFail) {
		super();
		this.fragment = fragment;
		this.popBackOnFail = popBackOnFail;
	}

	@Override
	public void run() {
		PlacesApi.SortOrder sortOrder = PlacesApi.SortOrder.RECENT;
		boolean fetchError = false;
		// The filter prefs hold prices as strings; a null pref leaves that bound null, so no price
		// limit is sent.
		Integer minPrice = (PoiFilterPrefs.getMinPrice(fragment.getActivity()) != null)
				? Integer.valueOf(Integer.parseInt(PoiFilterPrefs.getMinPrice(fragment.getActivity()))) : null;
		Integer maxPrice = (PoiFilterPrefs.getMaxPrice(fragment.getActivity()) != null)
				? Integer.valueOf(Integer.parseInt(PoiFilterPrefs.getMaxPrice(fragment.getActivity()))) : null;
		Integer rating = PoiFilterPrefs.getRating(fragment.getActivity());
		final Bundle params = new Bundle();
		// Paging is fixed at 0 and 10 on every run, so each load asks for the same window and
		// replaces the stored list instead of extending it.
		PlacesApi.getInstance().withPaging(params, Integer.valueOf(0), Integer.valueOf(10));
		try {
			// Once loaded, the location comes from the fragment's pending map point; before that
			// it is the device location. With neither, the request goes out without a location,
			// and a NullPointerException here is swallowed with the same outcome.
			if (fragment.hasLoaded) {
				if (fragment.pendingData != null) {
					LatLng latLng = (LatLng) fragment.pendingData;
					PlacesApi.getInstance().withLocation(params, Double.valueOf(latLng.latitude),
							Double.valueOf(latLng.longitude), (Double) null, (Double) null);
				}
			} else {
				final Location currentLocation = LocationHelper.getCurrentLocation();
				if (currentLocation != null) {
					PlacesApi.getInstance().withLocation(params, Double.valueOf(currentLocation.getLatitude()),
							Double.valueOf(currentLocation.getLongitude()), (Double) null, (Double) null);
				}
			}
		} catch (NullPointerException e) {
		}
		PlacesApi.getInstance().withSortAndFilter(params, fragment.placeId, sortOrder, (PlacesApi.SearchRadius) null, minPrice,
				maxPrice, rating);
		params.putString("expandLevel", String.valueOf(1));
		if (fragment.placeId != null && fragment.placeId.equals("keywords")) {
			PlacesService.getInstance().addSearchParams(params, fragment.keyword, (String) null, (String) null,
					null);
		}
		try {
			final ApiResponse response = PlacesApi.getInstance().fetchPlaceCheckins(fragment.getActivity(),
					fragment.checkinType, params, false);
			// An existing list is refilled under its own lock, so readers never see it half-filled,
			// and keeps its old items when the reply can't be parsed. The first fetch wraps the parsed items in a synchronized list.
			if (PlaceCheckinListFragment.checkins != null) {
				synchronized (PlaceCheckinListFragment.checkins) {
					int oldSize = PlaceCheckinListFragment.checkins.size();
					PlaceCheckinListFragment.checkins.addAll(
							PlacesApi.getInstance().parseCheckins(new JSONObject((String) response.getEntity()))
									.getCheckins());
					// Example: 3 old items and 10 parsed items give 13 entries; clearing the first
					// 3 leaves just the 10 new ones in reply order.
					PlaceCheckinListFragment.checkins.subList(0, oldSize).clear();
				}
			} else {
				PlaceCheckinListFragment.checkins = Collections.synchronizedList(
						PlacesApi.getInstance().parseCheckins(new JSONObject((String) response.getEntity()))
								.getCheckins());
			}
			// The UI update is skipped when the fragment is detached, paused or in a load-more
			// pass, but the stored list has already been replaced.
			if (fragment.getActivity() != null && fragment.isResumed() && !fragment.loadingMore) {
				fragment.getActivity().runOnUiThread(new PlaceListLoadedRunnable(this));
			}
		} catch (ApiException e) {
			fetchError = true;
		} catch (NullPointerException e) {
			fetchError = true;
		} catch (RequestException e) {
			fetchError = true;
		} catch (JSONException e) {
			fetchError = true;
		}
		// All four caught failure types end here; the fragment is popped only under the same
		// attached, resumed and not-loading-more condition as the success path.
		if (fetchError) {
			if (fragment.getActivity() != null && fragment.isResumed() && !fragment.loadingMore) {
				fragment.getActivity().runOnUiThread(new PlaceListRefreshRunnable(this, popBackOnFail));
				if (popBackOnFail) {
					fragment.getFragmentManager().beginTransaction().remove(fragment).commit();
					fragment.getFragmentManager().popBackStack("PlaceCheckinListFragment",
							FragmentManager.POP_BACK_STACK_INCLUSIVE);
				}
			}
		}
	}
}
