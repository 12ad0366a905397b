/*
 * Fetches, in the background, the first page of check-ins for the fragment's source, filtered by
 * the saved price and rating settings and by a location when one is known. The result replaces the
 * contents of the static list shared by every PlaceUniqueCheckinListFragment. The outcome returns
 * on the UI thread: ShowFirstPageRunnable on success, FinishLoadRunnable2 on failure. Either is
 * posted only while the fragment is attached, resumed and not cancelled, so a late result updates
 * the list data but not the screen.
 */
package activity.place;

import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.google.android.gms.maps.model.LatLng;

import java.util.Collections;

import lib.api.categories.PlacesApi;
import lib.api.places.PlacesService;
import lib.util.ApiResponse;
import lib.util.PoiFilterPrefs;
import lib.util.RequestException;
import lib.util.googlemap.LocationHelper;

import org.json.JSONException;
import org.json.JSONObject;

/*---------------------------FirstPageLoadThread-----------------------------*/

class FirstPageLoadThread extends Thread {

	final PlaceUniqueCheckinListFragment fragment;
	/**
	 * True for the fragment's initial load. A failure then removes the fragment and pops its
	 * back-stack entry instead of leaving an empty list.
	 */
	private final boolean closeOnFail;

	FirstPageLoadThread(
			PlaceUniqueCheckinListFragment placeUniqueCheckinListFragment,
			boolean initialLoad) {
		super();
		this.fragment = placeUniqueCheckinListFragment;
		closeOnFail = initialLoad;
	}

	@Override
	public void run() {

		// Stays true unless parsing and storing the page completes; each exception caught below
		// leaves it set.
		boolean cannotLoad = true;
		
		PlacesApi.getInstance().clearSeenUsers();
		// Resetting the offset here means a later LoadMoreThread continues from 20, the second
		// page.
		fragment.pageOffset = 0;
		PlacesApi.SortOrder sortOrder = PlacesApi.SortOrder.RECENT;
		// Stored prices must be integer strings; a null preference sends no price bound. The
		// parsing happens outside any try block.
		Integer priceMin = PoiFilterPrefs.getMinPrice(fragment.getActivity()) != null ? Integer
				.parseInt(PoiFilterPrefs.getMinPrice(fragment.getActivity()))
				: null;
		Integer priceMax = PoiFilterPrefs.getMaxPrice(fragment.getActivity()) != null ? Integer
				.parseInt(PoiFilterPrefs.getMaxPrice(fragment.getActivity()))
				: null;
		Integer minRating = PoiFilterPrefs.getRating(fragment.getActivity());
		ApiResponse response;

		Bundle params = new Bundle();
		// Requests from offset 0 with a size of 20, the same step LoadMoreThread adds to
		// pageOffset.
		PlacesApi.getInstance().withPaging(params, 0,
				20);

		try {
			// With useLatLng the map position is used, otherwise the device location. If neither
			// is available, the request carries no location.
			if (fragment.useLatLng) {
				if (fragment.mapLocation != null) {
					LatLng latlng = (LatLng) fragment.mapLocation;
					PlacesApi.getInstance().withLocation(params,
							latlng.latitude, latlng.longitude, null, null);
				}
			} else {
				Location location = LocationHelper.getCurrentLocation();
				if (location != null) {
					PlacesApi.getInstance().withLocation(params,
							location.getLatitude(), location.getLongitude(),
							null, null);
				}
			}
		} catch (NullPointerException e) {
		}

		PlacesApi.getInstance().withSortAndFilter(params, fragment.filterType,
				sortOrder, null, priceMin, priceMax, minRating);
		
		params.putString("expandLevel",
				String.valueOf(1));

		// Keyword search parameters are added only for the "keywords" filter; keyword defaults to
		// an empty string.
		if (fragment.filterType != null
				&& fragment.filterType.equals("keywords")) {
			PlacesService.getInstance().addSearchParams(params, fragment.keyword,
					null, null, null);
		}

		try {

			response = PlacesApi.getInstance().fetchPlaceCheckins(
					fragment.getActivity(), fragment.sourceId, params,
					false);
			
			/*
			 * SUCCESS
			 */

			if (PlaceUniqueCheckinListFragment.checkins != null) {
				// Locks the list itself, the same monitor the adapter's getCount, getItem and
				// getView hold, so readers never see the swap below half done.
				synchronized (PlaceUniqueCheckinListFragment.checkins) {
					int oldSize = PlaceUniqueCheckinListFragment.checkins.size();
					PlaceUniqueCheckinListFragment.checkins
							.addAll(PlacesApi
									.getInstance()
									.parseUniqueCheckins(
											new JSONObject((String) response
													.getEntity()))
									.getCheckins());
					// Dropping the first oldSize entries leaves only the new page. For example,
					// with 40 old rows and 20 new ones the list grows to 60, then shrinks to the
					// 20 new rows, and it is never empty while the UI reads it.
					PlaceUniqueCheckinListFragment.checkins.subList(0, oldSize).clear();
				}
			} else {
				// The first load creates a synchronized list, which later loads lock and edit in
				// place.
				PlaceUniqueCheckinListFragment.checkins = Collections
						.synchronizedList(PlacesApi
								.getInstance()
								.parseUniqueCheckins(
										new JSONObject((String) response
												.getEntity())).getCheckins());
			}
			cannotLoad = false;

			// show list
			if (fragment.getActivity() != null && fragment.isResumed()
					&& !fragment.cancelled) {
				fragment.getActivity().runOnUiThread(
						new ShowFirstPageRunnable(this));
			}

		} catch (JSONException e) {
		} catch (RequestException e) {
		} catch (lib.api.ApiException e){
		} catch (NullPointerException e){
		}

		// loading failed: update the view and, on the initial load, close the fragment
		if (cannotLoad) {
			if (fragment.getActivity() != null && fragment.isResumed()
					&& !fragment.cancelled) {
				fragment.getActivity().runOnUiThread(
						new FinishLoadRunnable2(this, closeOnFail));
				// The removal is committed after FinishLoadRunnable2 is posted, and that runnable
				// skips stopListLoading in this case. Popping by name with INCLUSIVE also pops
				// every entry above the named one.
				if (closeOnFail) {
					fragment.getFragmentManager().beginTransaction()
							.remove(fragment).commit();
					fragment.getFragmentManager().popBackStack("PlaceUniqueCheckinListFragment",
							FragmentManager.POP_BACK_STACK_INCLUSIVE);
				}
			}
		}

	}
}
