/*
 * Background thread that fetches the next page of places for the list fragment and appends it to
 * the shared static currentPlaces. It builds a request Bundle from the fragment's arguments,
 * category, saved filter prefs and location, then calls PlacesApi.fetchPlaces. The merged list is
 * copied into the matching static per-category cache. Results go to the UI thread through
 * LoadMoreResultsRunnable, or through LoadMoreFailedRunnable when the fetch fails, and only while
 * the fragment is attached, resumed and not finished. Nothing is fetched while fewer than 20
 * places are loaded.
 */
package activity.place;

import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.maps.model.LatLng;
import com.taiwanyo.places.android.newversion.R;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import lib.api.categories.PlacesApi;
import lib.api.model.MapMarker;
import lib.api.model.Place;
import lib.api.places.PlacesService;
import lib.util.ApiException;
import lib.util.ApiResponse;
import lib.util.PoiFilterPrefs;
import lib.util.googlemap.LocationHelper;

/**
 * 載入更多景點等待動作
 * 
 *
 */
class PlaceLoadMoreThread extends Thread {
	final PlaceListFragment fragment;

	PlaceLoadMoreThread(PlaceListFragment placeListFragment) {
		super();
		this.fragment = placeListFragment;
	}

	@Override
	public void run() {

		// A fragment that is not visible gets no request and no runnable.
		if (fragment.visible) {

			// get country city from bundle
			// get it from bundle if being searched
			String country = null;
			String city = null;
			Boolean showCurrent = true;
			Bundle params = new Bundle();
			// The arguments supply Chinese country and city names and a "showCurrent" flag. Any
			// value other than the string "true" turns showCurrent off, which enables the region
			// search params further down.
			if (fragment.getArguments() != null) {
				Bundle bundle = fragment.getArguments();
				country = bundle.getString("country_chi");
				city = bundle.getString("city_chi");
				String searchWord = bundle.getString("searchWord").length() >= 1 ? bundle
						.getString("searchWord") : null;
				showCurrent = "true".equals(bundle.getString("showCurrent")) ? true
						: false;
			}

			// sort order
			PlacesApi.SortOrder sort = PlacesApi.SortOrder.DISTANCE;

			// The category string decides the sort. "category" uses the saved sort choice, or
			// distance when detached. Popular and trending force their own sort and save it to
			// prefs; popular in review or check-in mode sorts by distance instead. Keywords and
			// any other value keep DISTANCE.
			if (fragment.category != null) {
				if (fragment.category.equals("category")) {
					// paging - sort by distance = default

					switch (fragment.getActivity() != null ? PoiFilterPrefs
							.getSort(fragment.getActivity()) : R.id.sortDistance) {
					// Choosing distance writes it back to prefs. A saved id that matches no case
					// leaves sort at DISTANCE.
					case R.id.sortDistance:
						sort = PlacesApi.SortOrder.DISTANCE;
						PoiFilterPrefs.setSort(fragment.getActivity(),
								R.id.sortDistance);
						break;
					case R.id.sortTrending:
						sort = PlacesApi.SortOrder.TRENDINGPOPULARITY;
						break;
					case R.id.sortPopular:
						sort = PlacesApi.SortOrder.POPULAR;
						break;
					case R.id.sortNew:
						sort = PlacesApi.SortOrder.RECENT;
						break;
					}

				} else {
					if (fragment.category.equals("popular")) {
						if (fragment.mode.equals(PlacesApi.EntryType.REVIEW)
								|| fragment.mode
										.equals(PlacesApi.EntryType.CHECKIN)) {
							// reviews / checkins by distance
							sort = PlacesApi.SortOrder.DISTANCE;
						} else {
							// popular
							sort = PlacesApi.SortOrder.POPULAR;
							if (fragment.getActivity() != null)
								PoiFilterPrefs
										.setSort(fragment.getActivity(),
												R.id.sortPopular);
						}

					} else if (fragment.category.equals("trending")) {
						// trending places
						sort = PlacesApi.SortOrder.TRENDINGPOPULARITY;
						if (fragment.getActivity() != null)
							PoiFilterPrefs.setSort(fragment.getActivity(),
									R.id.sortTrending);
					} else if (fragment.category.equals("keywords")) {
						// keywords places
						sort = PlacesApi.SortOrder.DISTANCE;
					}
				}
			}

			// filter options - sanitize
			Integer priceGT = null;
			Integer priceLT = null;

			// Price bounds are stored in prefs as strings and parsed to Integer. A null pref
			// leaves that bound null, meaning no limit.
			if (PoiFilterPrefs.getMinPrice(fragment.getActivity()) != null) {
				priceGT = Integer.parseInt(PoiFilterPrefs
						.getMinPrice(fragment.getActivity()));
			}

			if (PoiFilterPrefs.getMaxPrice(fragment.getActivity()) != null) {
				priceLT = Integer.parseInt(PoiFilterPrefs
						.getMaxPrice(fragment.getActivity()));
			}

			// set filter
			Integer rating = 0;
			if (fragment.getActivity() != null) {
				rating = PoiFilterPrefs.getRating(fragment.getActivity());
			}

			// sanitize
			int size = 0;
			if (PlaceListFragment.currentPlaces != null) {
				size = PlaceListFragment.currentPlaces.size();
			}

			// Paging starts only once a full first page of 20 exists. The current size is passed
			// as the start and 20 as the page size, so 40 loaded places request the page starting
			// at 40.
			if (size >= 20) {
				PlacesApi.getInstance().withPaging(params, size, 20);
			

				// List mode uses the fragment's payload LatLng as the origin, and map mode uses
				// the device location. Any exception here leaves the location out of the request.
				try {
					if (fragment.showAsList) {
						if (fragment.payload != null) {
							LatLng swPoint = ((LatLng) fragment.payload);
							PlacesApi.getInstance().withLocation(params,
									swPoint.latitude, swPoint.longitude, null,
									null);
						}
					} else {
						Location currentLocation = LocationHelper
								.getCurrentLocation();
						if (currentLocation != null) {
							PlacesApi.getInstance().withLocation(
									params,
									currentLocation.getLatitude(),
									currentLocation.getLongitude(), null, null);
						}
					}
				} catch (NullPointerException e) {
					// do nothing
				} catch (Exception e) {

				}
				
			
				

				
				// With showCurrent off, a category key switches the sort to RELEVANCE. Country and
				// city are joined into one query string, so "A" and "B" give "AB"; unlike the
				// first search, they are not also passed as separate fields.
				if (!showCurrent) {
					if (fragment.categoryKey != null)
						sort = PlacesApi.SortOrder.RELEVANCE;
					if (country != null && city != null) {
						// 以國家與城市為條件
						PlacesService.getInstance().addSearchParams(params, null,
								null, null, country + city);
					} else if (country != null && city == null) {
						// 只以國家為條件
						PlacesService.getInstance().addSearchParams(params, null,
								null, null, country);
					} else if (country == null && city != null) {
						// 只以城市為條件
						PlacesService.getInstance().addSearchParams(params, null,
								null, null, city);
					} else {
						// 不限城市及國家
						PlacesService.getInstance().addSearchParams(params, null,
								null, null, null);
					}
				}
				// add sort options
				PlacesApi.getInstance().withSortAndFilter(params,
						fragment.categoryKey, sort, null, priceGT, priceLT,
						rating);
				params.putString("expandLevel", String.valueOf(2));
				params.putString("showMine", "Y");

				// add keywords summary section
				if (fragment.categoryKey != null
						&& fragment.categoryKey.equals("keywords")) {
					// For keyword searches, categoryName is the search term, with an empty string
					// treated as none, and the "address" argument, when present, is the query.
					Bundle bundle = fragment.getArguments();

					if (bundle != null) {
						String keywords_keywords = bundle.getString("address");

						if (fragment.categoryName != null
								&& "".equals(fragment.categoryName))
							fragment.categoryName = null;

						if (keywords_keywords != null) {
							PlacesService.getInstance().addSearchParams(params,
									fragment.categoryName, null, null,
									keywords_keywords);
						} else {

							PlacesService.getInstance().addSearchParams(params,
									fragment.categoryName, null, null, null);
						}
					} else {

						PlacesService.getInstance().addSearchParams(params,
								fragment.categoryName, null, null, null);
					}

					Location currentLocation = LocationHelper
							.getCurrentLocation();
					if (bundle != null
							&& bundle.getSerializable("searchPlacebyLocationResultsObject") != null) {
						MapMarker marker = (MapMarker) bundle
								.getSerializable("searchPlacebyLocationResultsObject");
						if (marker != null) {
							// When a location-search marker is present, the latDelta and longDelta
							// params are set. The marker's coordinates are passed as the second
							// point next to the origin: the payload point in list mode, otherwise
							// the device location.
							params.putString("latDelta", "180");
							params.putString("longDelta", "360");
							if (fragment.showAsList) {
								if (fragment.payload != null) {
									LatLng swPoint = ((LatLng) fragment.payload);
									PlacesApi.getInstance().withLocation(
											params, swPoint.latitude,
											swPoint.longitude,
											marker.getLatitude(),
											marker.getLongitude());
								} else {

									PlacesApi.getInstance().withLocation(
											params,
											currentLocation.getLatitude(),
											currentLocation.getLongitude(),
											marker.getLatitude(),
											marker.getLongitude());
								}

							} else {

								PlacesApi.getInstance().withLocation(params,
										currentLocation.getLatitude(),
										currentLocation.getLongitude(),
										marker.getLatitude(),
										marker.getLongitude());
							}

						}
					}
				}

				// load more results
				boolean loadFailed = true;
				// loadFailed starts true and is cleared only after the whole fetch, parse and post
				// sequence succeeds. The empty generic catch therefore also leaves it true, so any
				// exception posts the failure runnable.
				try {
					// add an item to ad positions array
					fragment.adPositions
							.add(new Random().nextInt(20)
									+ 1
									+ PlaceListFragment.currentPlaces.size());
					ApiResponse response = PlacesApi.getInstance().fetchPlaces(
							fragment.getActivity(),true, params);

					if (PlaceListFragment.currentPlaces != null) {
						// add to existing list
						synchronized (PlaceListFragment.currentPlaces) {
							// Appending happens under the list's own lock, the same lock the
							// gallery click listeners hold while reading positions.
							PlaceListFragment.currentPlaces.addAll(PlacesApi
									.getInstance()
									.parsePlaces(
											new JSONObject((String) response
													.getEntity())).getPlaces());
						}
					}

					if (PlaceListFragment.currentPlaces != null) {
						// add places to appropriate cache
						ArrayList<Place> tempPlaces = new ArrayList<Place>(
								PlaceListFragment.currentPlaces);
						if (fragment.categoryKey != null) {
							if (fragment.categoryKey.equals("popular")) {
								PlaceListFragment.popularPlaces = tempPlaces;
							} else if (fragment.categoryKey.equals("trending")) {
								PlaceListFragment.trendingPlaces = tempPlaces;
							} else if (fragment.categoryKey.equals("keywords")) {
								PlaceListFragment.keywordPlaces = tempPlaces;
							} else {
								// must be based on other categories
								PlaceListFragment.nearbyPlaces = tempPlaces;
							}
						} else {
							if (fragment.mode.equals(PlacesApi.EntryType.REVIEW)
									|| fragment.mode
											.equals(PlacesApi.EntryType.CHECKIN))
								PlaceListFragment.reviewPlaces = tempPlaces;
						}
					}

					// If the fragment is detached, paused or finished, the places are still
					// appended but nothing is posted, and loadFailed is still cleared.
					if (fragment.getActivity() != null
							&& fragment.isResumed() && !fragment.loadFinished) {
						fragment.getActivity().runOnUiThread(
								new LoadMoreResultsRunnable(this));
					}
					loadFailed = false;
				} catch (JSONException e) {
					loadFailed = true;
				} catch (lib.api.ApiException e) {
					loadFailed = true;
				} catch (NullPointerException e) {
					loadFailed = true;
				} catch (Exception e) {

				}

				// The failure runnable is posted under the same attached, resumed and not-finished
				// condition as the results runnable.
				if (loadFailed && fragment.getActivity() != null
						&& fragment.isResumed() && !fragment.loadFinished) {
					// failed
					fragment.getActivity().runOnUiThread(
							new LoadMoreFailedRunnable(this));
				}
			}
		}
	}
}
