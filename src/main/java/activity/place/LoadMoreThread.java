/*
 * Fetches, in the background, the next page of check-ins with the same filter and location rules
 * as FirstPageLoadThread, and appends it to the shared static list. ShowMoreRunnable or
 * FinishMoreRunnable is posted to the UI thread, only while the fragment is attached, resumed and
 * not cancelled.
 */
package activity.place;

import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONException;
import org.json.JSONObject;

import lib.api.categories.PlacesApi;
import lib.util.ApiResponse;
import lib.util.PoiFilterPrefs;
import lib.util.RequestException;
import lib.util.googlemap.LocationHelper;

/*---------------------------LoadMoreThread-----------------------------*/
class LoadMoreThread extends Thread {

	final PlaceUniqueCheckinListFragment fragment;

	LoadMoreThread(PlaceUniqueCheckinListFragment frag) {
		super();
		this.fragment = frag;
	}

	@Override
	public void run() {
		boolean cannotLoad = true;

		PlacesApi.SortOrder sortOrder = PlacesApi.SortOrder.RECENT;
		Integer priceMin = PoiFilterPrefs.getMinPrice(fragment.getActivity()) != null ? Integer
				.parseInt(PoiFilterPrefs.getMinPrice(fragment.getActivity()))
				: null;
		Integer priceMax = PoiFilterPrefs.getMaxPrice(fragment.getActivity()) != null ? Integer
				.parseInt(PoiFilterPrefs.getMaxPrice(fragment.getActivity()))
				: null;
		Integer minRating = PoiFilterPrefs.getRating(fragment.getActivity());
		ApiResponse response;


			// The offset moves by 20 before the request, so successive calls ask for offsets 20,
			// 40, 60. It is not moved back when a fetch fails, and only FirstPageLoadThread resets
			// it to 0.
			fragment.pageOffset += 20;
			Bundle params = new Bundle();
			PlacesApi.getInstance().withPaging(params, fragment.pageOffset,
					20);
			try {
				if (fragment.useLatLng) {
					if (fragment.mapLocation != null) {
						LatLng latlng = (LatLng) fragment.mapLocation;
						PlacesApi.getInstance().withLocation(params,
								latlng.latitude, latlng.longitude, null, null);
					}
				} else {
					Location location = LocationHelper
							.getCurrentLocation();
					if(location != null) {
						PlacesApi.getInstance().withLocation(params,
								location.getLatitude(),
								location.getLongitude(), null, null);	
					}
				}
			} catch (NullPointerException e) {
			}

			PlacesApi.getInstance().withSortAndFilter(params,
					fragment.filterType, sortOrder, null, priceMin,
					priceMax, minRating);
			params.putString("expandLevel",
					String.valueOf(1));

			try {

				response = PlacesApi.getInstance().fetchPlaceCheckins(
						fragment.getActivity(), fragment.sourceId, params,
						false);
				
				/*
				 * SUCCESS
				 */

				if (PlaceUniqueCheckinListFragment.checkins != null) {
					// Locks the same monitor as the adapter, so rows are appended while no adapter
					// call is reading the list.
					synchronized (PlaceUniqueCheckinListFragment.checkins) {
						PlaceUniqueCheckinListFragment.checkins
								.addAll(PlacesApi
										.getInstance()
										.parseUniqueCheckins(
												new JSONObject((String) response
														.getEntity()))
										.getCheckins());
					}
				}
				// This is reached even when the list was null and nothing was appended, so that
				// case is still shown as a success.
				cannotLoad = false;

				// show list
				if (fragment.getActivity() != null && fragment.isResumed()
						&& !fragment.cancelled) {
					fragment.getActivity().runOnUiThread(
							new ShowMoreRunnable(this));
				}

			} catch (JSONException e) {
			} catch (RequestException e) {
			} catch (lib.api.ApiException e){
			} catch (NullPointerException e){
			}

		// A failure only stops the indicators. Unlike a failed first page, it never closes the
		// fragment.
		if (cannotLoad) {
			if (fragment.getActivity() != null && fragment.isResumed()
					&& !fragment.cancelled) {
				fragment.getActivity().runOnUiThread(
						new FinishMoreRunnable(this));
			}
		}
	}

}
