/*
 * A background thread that fetches the next page of a user's check-ins and appends it to the
 * fragment class's static checkins list. It picks the sort, filters, location and search
 * parameters from the fragment and the saved preferences, in the same way as the first-page load.
 * Unlike that load, it changes the shared list directly on this thread, under the list's lock.
 * Success and failure runnables are posted only when the fragment is attached and resumed and
 * loadingMore is not set. Otherwise the outcome is left to whatever next reads the list.
 */
package activity.place;

import android.annotation.SuppressLint;
import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.maps.model.LatLng;
import com.taiwanyo.places.android.newversion.R;

import java.util.Collections;

import lib.api.categories.PlacesApi.SortOrder;
import lib.util.PoiFilterPrefs;
import lib.util.googlemap.LocationHelper;

import org.json.JSONException;
import org.json.JSONObject;

class LoadMoreCheckinedPlacesThread extends Thread {
    final UserprofileCheckinedPlaceListFragment fragment;

    LoadMoreCheckinedPlacesThread(UserprofileCheckinedPlaceListFragment owner) {
        fragment = owner;
    }

    @Override
    @SuppressLint("UseValueOf")
    public void run() {
        // RECENT is kept when sortOrder is null or unrecognised.
        SortOrder tab_sort = SortOrder.RECENT;

        if (fragment.sortOrder != null) {
            // "category" takes the saved sort preference, or DISTANCE when there is no activity or
            // the id matches no case.
            if (fragment.sortOrder.equals("category")) {
                tab_sort = SortOrder.DISTANCE;
                int current_sort = R.id.sortDistance;

                if (fragment.getActivity() != null) {
                    current_sort = PoiFilterPrefs.getSort(fragment.getActivity());
                }

                switch (current_sort) {
                case R.id.sortDistance:
                    tab_sort = SortOrder.DISTANCE;
                    break;
                case R.id.sortNew:
                    tab_sort = SortOrder.RECENT;
                    break;
                case R.id.sortPopular:
                    tab_sort = SortOrder.POPULAR;
                    break;
                case R.id.sortTrending:
                    tab_sort = SortOrder.TRENDINGPOPULARITY;
                    break;
                }
            } else if (fragment.sortOrder.equals("popular")) {
                tab_sort = SortOrder.POPULAR;
                // Writing the sort back keeps later "category" loads consistent with this tab.
                PoiFilterPrefs.setSort(fragment.getActivity(), R.id.sortPopular);
            } else if (fragment.sortOrder.equals("trending")) {
                tab_sort = SortOrder.TRENDINGPOPULARITY;
                PoiFilterPrefs.setSort(fragment.getActivity(), R.id.sortTrending);
            } else if (fragment.sortOrder.equals("keywords")) {
                // "keywords" uses distance order and leaves the saved preference unchanged.
                tab_sort = SortOrder.DISTANCE;
            }
        }

        SortOrder poi_sort = tab_sort;
        int poi_range = PoiFilterPrefs.getRange(fragment.getActivity());
        Integer poi_minprice = null;
        Integer poi_maxprice = null;

        // Price bounds are parsed from stored decimal text, and only the bounds present in the
        // preferences are sent.
        if (PoiFilterPrefs.getMinPrice(fragment.getActivity()) != null) {
            poi_minprice = new Integer(Integer.parseInt(
                    PoiFilterPrefs.getMinPrice(fragment.getActivity())));
        }

        if (PoiFilterPrefs.getMaxPrice(fragment.getActivity()) != null) {
            poi_maxprice = new Integer(Integer.parseInt(
                    PoiFilterPrefs.getMaxPrice(fragment.getActivity())));
        }

        // The rating filter is always included.
        Integer poi_rating = new Integer(PoiFilterPrefs.getRating(fragment.getActivity()));
        // The offset is the count already held. For example, 10 loaded check-ins request offset 10
        // with size 10, so items 10 to 19 come next. A null list starts from 0.
        int offset = 0;

        if (UserprofileCheckinedPlaceListFragment.checkins != null) {
            offset = UserprofileCheckinedPlaceListFragment.checkins.size();
        }

        Bundle queryParams = new Bundle();
        lib.api.categories.PlacesApi.getInstance()
                .withPaging(queryParams, Integer.valueOf(offset), Integer.valueOf(10));

        // The placeholder coordinates apply while isLoading is set, and the device location
        // otherwise. A swallowed NullPointerException only drops the location.
        try {
            if (fragment.isLoading) {
                if (fragment.placeholder != null) {
                    LatLng latlng = (LatLng) fragment.placeholder;
                    lib.api.categories.PlacesApi.getInstance()
                            .withLocation(queryParams, Double.valueOf(latlng.latitude), Double.valueOf(latlng.longitude), null, null);
                }
            } else {
                Location location = LocationHelper.getCurrentLocation();

                if (location != null) {
                    lib.api.categories.PlacesApi.getInstance()
                            .withLocation(queryParams, Double.valueOf(location.getLatitude()), Double.valueOf(location.getLongitude()),
                                    null, null);
                }
            }
        } catch (NullPointerException e) {
        }

        lib.api.categories.PlacesApi.getInstance()
                .withSortAndFilter(queryParams, fragment.placeId, poi_sort, null, poi_minprice, poi_maxprice, poi_rating);

        // Expand level 2 matches the first-page request, so appended items carry the same detail.
        queryParams.putString("expandLevel", String.valueOf(2));

        // Search terms are added only for the "keywords" placeId.
        if (fragment.placeId != null && fragment.placeId.equals("keywords")) {
            lib.api.places.PlacesService.getInstance().addSearchParams(queryParams, fragment.searchQuery, null, null, null);
        }

        boolean e = false;

        try {
            lib.util.ApiResponse checkinResponse = lib.api.social.SocialService.getInstance()
                    .fetchUserCheckins(fragment.getActivity(), true, queryParams, fragment.title);

            // Appending under the list's lock keeps this write from interleaving with other code
            // that locks the same list.
            if (UserprofileCheckinedPlaceListFragment.checkins != null) {
                synchronized (UserprofileCheckinedPlaceListFragment.checkins) {
                    UserprofileCheckinedPlaceListFragment.checkins
                            .addAll(lib.api.social.SocialService.getInstance()
                                    .parseCheckins(new JSONObject((String) checkinResponse.getEntity())).getCheckins());
                }
            } else {
                // With no list yet, the parsed page becomes the list itself.
                UserprofileCheckinedPlaceListFragment.checkins =
                        Collections.synchronizedList(lib.api.social.SocialService.getInstance()
                                .parseCheckins(new JSONObject((String) checkinResponse.getEntity())).getCheckins());
            }

            // The append has already happened, so when this guard fails the new items sit in the
            // list without a redraw.
            if (fragment.getActivity() != null && fragment.isResumed() && !fragment.loadingMore) {
                fragment.getActivity().runOnUiThread(new LoadMoreCheckinedSuccessRunnable(this));
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
            e = true;
        } catch (lib.api.ApiException ex) {
            ex.printStackTrace();
            e = true;
        } catch (NullPointerException ex) {
            ex.printStackTrace();
            e = true;
        }

        // Failures are reported under the same guard as success, and only when one of the three
        // caught exceptions was thrown.
        if (e && fragment.getActivity() != null && fragment.isResumed() && !fragment.loadingMore) {
            fragment.getActivity().runOnUiThread(new LoadMoreCheckinedFailureRunnable(this));
        }
    }
}
