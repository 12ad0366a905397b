/*
 * Background thread that runs the first search for the list fragment. It builds a request Bundle
 * for the page starting at 0 with 20 items, adding location, region, search word and category key,
 * then calls PlacesService.getPlaces and replaces the shared static currentPlaces with the parsed
 * places. It then posts SearchResultsRunnable, EmptyResultRunnable for a non-OK reply,
 * SearchErrorRunnable on parse or API errors, or LocationSettingsPrompt when location is off. A
 * NullPointerException in the outer block ends the thread without posting anything.
 */
package activity.place;

import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.maps.model.LatLng;

import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

import lib.api.categories.PlacesApi;
import lib.api.places.PlacesService;
import lib.util.ApiException;
import lib.util.ApiResponse;
import lib.util.googlemap.LocationHelper;

/**
 * 
 * 搜尋景點列表
 *
 */
class PlaceSearchThread extends Thread {

	final PlaceListFragment fragment;

	PlaceSearchThread(PlaceListFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void run() {
		String country = null;
		String city = null;
		String searchWord = "";
		Boolean showCurrent = true;
		Bundle params = new Bundle();

		// get country city from bundle
		if (fragment.getArguments() != null) {
			Bundle bundle = fragment.getArguments();
			country = bundle.getString("country_chi");
			city = bundle.getString("city_chi");
			// Missing arguments leave searchWord as "", but a blank argument turns it into null.
			// The sort choice below then follows showCurrent instead of the search word.
			searchWord = bundle.getString("searchWord").length() >= 1 ? bundle
					.getString("searchWord") : null;
			showCurrent = "true".equals(bundle.getString("showCurrent")) ? true
					: false;
		} else {
			country = null;
			city = null;
			searchWord = "";
		}

		try {
			// paging
			PlacesApi.getInstance().withPaging(params, 0, 20);

			// level
			PlacesApi.getInstance().withExpandLevel(params);

			// current location
			Location currentLocation = LocationHelper.getCurrentLocation();
			// The device location is added first. In list mode, withLocation is called again with
			// the payload point, and showAsList is reset to false, so the next search uses the
			// device location.
			if (currentLocation != null) {
				PlacesApi.getInstance().withLocation(params,
						currentLocation.getLatitude(),
						currentLocation.getLongitude(), null, null);
			}
			try {
				if (fragment.showAsList) {
					if (fragment.payload != null) {
						LatLng swPoint = ((LatLng) fragment.payload);
						PlacesApi.getInstance().withLocation(params,
								swPoint.latitude, swPoint.longitude, null, null);
					}
					fragment.showAsList = false;
				} else {
					if (currentLocation != null) {
						PlacesApi.getInstance().withLocation(
								params,
								currentLocation.getLatitude(),
								currentLocation.getLongitude(), null, null);
					}
				}
			} catch (NullPointerException e) {
				// do nothing
			} catch (IllegalStateException e) {
				// user disabled gps
				// if there is no location, show location settings prompt
				try {
					if (fragment.getActivity() != null
							&& fragment.isResumed() && !fragment.loadFinished) {
						fragment.getActivity().runOnUiThread(
								new LocationSettingsPrompt(this));
					}
				} catch (Exception e2) {
					// do nothing
				}

			}
			// Region search passes country and city as separate fields plus their joined string as
			// the query, so "A" and "B" give "AB".
			if (!showCurrent) {
				if (country != null && city != null) {
					// 以國家與城市為條件
					PlacesService.getInstance().addSearchParams(params, null,
							country, city, country + city);
				} else if (country != null && city == null) {
					// 只以國家為條件
					PlacesService.getInstance().addSearchParams(params, null,
							country, null, country);
				} else if (country == null && city != null) {
					// 只以城市為條件
					PlacesService.getInstance().addSearchParams(params, null,
							null, city, city);
				} else {
					// 不限城市及國家
					PlacesService.getInstance().addSearchParams(params, null,
							null, null, null);
				}
			}

			// A single space or an empty word sorts by RELEVANCE with no term, and any other word
			// sorts by DISTANCE and is added as the search term. With no word, showCurrent picks
			// DISTANCE, otherwise RELEVANCE.
			if (searchWord != null) {
				if (searchWord.equals(" ") || searchWord.equals("")) {
					// set sorting to relevance and search filter to empty
					PlacesApi.getInstance().withSortAndFilter(params, null,
							PlacesApi.SortOrder.RELEVANCE, null, null, null,
							null);
				} else {
					// set sorting to distance and add search filter
					PlacesApi.getInstance().withSortAndFilter(params, null,
							PlacesApi.SortOrder.DISTANCE, null, null, null,
							null);
					PlacesService.getInstance().addSearchParams(params,
							searchWord, null, null, null);
				}
			} else {
				if (showCurrent) {
					
					// sort by current location
					PlacesApi.getInstance().withSortAndFilter(params, null,
							PlacesApi.SortOrder.DISTANCE, null, null, null,
							null);
				}else{
					PlacesApi.getInstance().withSortAndFilter(params, null,
							PlacesApi.SortOrder.RELEVANCE, null, null, null,
							null);
				}
			}
			
			// The category key goes in a second withSortAndFilter call with a null sort. Any
			// failure here is ignored so the search still runs.
			try {
				if (fragment.categoryKey != null) {
					PlacesApi.getInstance().withSortAndFilter(params,
							fragment.categoryKey, null, null, null, null, null);
				}
			} catch (Exception e) {
			}

			ApiResponse response = PlacesService.getInstance().getPlaces(
					fragment.getActivity(),true, params);

			if (response.isOk()) {
				// response is okay
				try {
					// A reply body shorter than 10 characters is treated as no data, and no
					// runnable is posted for it.
					if (response.getEntity().toString().length() >= 10) {
						JSONObject jsonObj = new JSONObject((String) response
								.getEntity());

						// An existing list is cleared and refilled under its lock, so holders of
						// the reference keep seeing the same object. A first list is wrapped with
						// Collections.synchronizedList.
						if (PlaceListFragment.currentPlaces != null) {

							synchronized (PlaceListFragment.currentPlaces) {
								// replace and update currentplaces
								PlaceListFragment.currentPlaces.clear();
								PlaceListFragment.currentPlaces
										.addAll(PlacesService.getInstance()
												.parsePlaces(jsonObj).getPlaces());
							}

						} else {
							// create new list
							PlaceListFragment.currentPlaces = Collections
									.synchronizedList(PlacesService
											.getInstance().parsePlaces(jsonObj)
											.getPlaces());
						}

						// UI work is posted only while the fragment is shown and not finished,
						// which includes a reply that comes before its first resume.
						if (fragment.getActivity() != null
								&& fragment.isVisible()
								&& !fragment.loadFinished) {
							fragment.getActivity().runOnUiThread(
									new SearchResultsRunnable(this));
						}
					}
				} catch (Exception e) {
					// parsing failed
					if (fragment.getActivity() != null
							&& fragment.isResumed() && !fragment.loadFinished) {
						// The parse-failure branch checks isResumed, while the other branches
						// check isVisible.
						fragment.getActivity().runOnUiThread(
								new SearchErrorRunnable(this));
					}
				}
			}else{
				if (fragment.getActivity() != null
						&& fragment.isVisible() && !fragment.loadFinished) {
					fragment.getActivity().runOnUiThread(
							new EmptyResultRunnable(this));
				}
			}
		} catch (JSONException e) {
			if (fragment.getActivity() != null
					&& fragment.isVisible() && !fragment.loadFinished) {
				fragment.getActivity().runOnUiThread(
						new SearchErrorRunnable(this));
			}
		} catch (lib.api.ApiException e) {
			if (fragment.getActivity() != null
					&& fragment.isVisible() && !fragment.loadFinished) {
				fragment.getActivity().runOnUiThread(
						new SearchErrorRunnable(this));
			}
		} catch (NullPointerException e) {
			return;
		}
	}
}
