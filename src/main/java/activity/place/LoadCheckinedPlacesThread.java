/*
 * A background thread that fetches the first page of a user's check-ins for the check-in list
 * fragment. It also fetches that user's record. It builds one query from the fragment's sortOrder,
 * placeId and searchQuery, the saved filter preferences and a location. The parsed page is wrapped
 * in refill rather than applied at once. That refill then runs either on the UI thread inside
 * LoadCheckinedSuccessRunnable or directly on this thread. The fragment class's static checkins
 * list and currentUser are the state shared with the rest of the list code. On any caught failure,
 * the loading state is cleared and CheckinedNoDataRunnable shows the empty view.
 */
package activity.place;

import android.annotation.SuppressLint;
import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.maps.model.LatLng;
import com.taiwanyo.places.android.newversion.R;

import java.util.Collections;
import java.util.List;

import lib.api.categories.PlacesApi.SortOrder;
import lib.api.model.Checkin;
import lib.util.PoiFilterPrefs;
import lib.util.googlemap.LocationHelper;

import org.json.JSONException;
import org.json.JSONObject;

class LoadCheckinedPlacesThread extends Thread {
    final UserprofileCheckinedPlaceListFragment fragment;
    /** Puts the page in the shared list. */
    Runnable refill;

    LoadCheckinedPlacesThread(UserprofileCheckinedPlaceListFragment owner) {
        fragment = owner;
    }

    @Override
    @SuppressLint("UseValueOf")
    public void run() {
        // RECENT is kept when sortOrder is null or matches none of the four strings tested below.
        SortOrder tab_sort = SortOrder.RECENT;

        if (fragment.sortOrder != null) {
            // For "category", the sort comes from the saved preference. For example, a stored
            // R.id.sortTrending gives TRENDINGPOPULARITY.
            if (fragment.sortOrder.equals("category")) {
                tab_sort = SortOrder.DISTANCE;
                // This fallback id is used when the fragment has no activity, so the sort stays
                // DISTANCE.
                int current_sort = R.id.sortDistance;

                if (fragment.getActivity() != null) {
                    current_sort = PoiFilterPrefs.getSort(fragment.getActivity());
                }

                // There is no default branch. A stored id outside these four keeps the DISTANCE
                // set just above.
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
                // "popular" and "trending" also write their choice back to the preferences, so a
                // later "category" load reads the same sort.
                PoiFilterPrefs.setSort(fragment.getActivity(), R.id.sortPopular);
            } else if (fragment.sortOrder.equals("trending")) {
                tab_sort = SortOrder.TRENDINGPOPULARITY;
                PoiFilterPrefs.setSort(fragment.getActivity(), R.id.sortTrending);
            } else if (fragment.sortOrder.equals("keywords")) {
                // "keywords" sorts by distance without touching the saved preference.
                tab_sort = SortOrder.DISTANCE;
            }
        }

        SortOrder poi_sort = tab_sort;
        int poi_range = PoiFilterPrefs.getRange(fragment.getActivity());
        Integer poi_minprice = null;
        Integer poi_maxprice = null;

        // A stored price must be decimal integer text. A null preference leaves that bound unset,
        // so only the bounds that were saved are sent.
        if (PoiFilterPrefs.getMinPrice(fragment.getActivity()) != null) {
            poi_minprice = new Integer(Integer.parseInt(
                    PoiFilterPrefs.getMinPrice(fragment.getActivity())));
        }

        if (PoiFilterPrefs.getMaxPrice(fragment.getActivity()) != null) {
            poi_maxprice = new Integer(Integer.parseInt(
                    PoiFilterPrefs.getMaxPrice(fragment.getActivity())));
        }

        // The rating is always sent, unlike the price bounds.
        Integer poi_rating = new Integer(PoiFilterPrefs.getRating(fragment.getActivity()));

        Bundle queryParams = new Bundle();
        // The first page always starts at offset 0 with 10 items. The load-more thread uses the
        // list's current size as its offset instead.
        lib.api.categories.PlacesApi.getInstance().withPaging(queryParams, Integer.valueOf(0), Integer.valueOf(10));

        try {
            // While isLoading is set, the fragment's placeholder coordinates are used instead of
            // the device location. A null placeholder or location leaves the location out of the
            // query.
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

        // Check-ins are requested at expand level 2. The user record below asks for level 3.
        queryParams.putString("expandLevel", String.valueOf(2));

        // Search parameters are added only when placeId is exactly "keywords".
        if (fragment.placeId != null && fragment.placeId.equals("keywords")) {
            lib.api.places.PlacesService.getInstance().addSearchParams(queryParams, fragment.searchQuery, null, null, null);
        }

        // This is set by any caught failure, and it selects the empty-state path at the end.
        boolean e = false;

        try {
            // fragment.title is passed as the id whose check-ins are fetched, and the same value
            // is used for the user fetch below.
            lib.util.ApiResponse checkinResponse = lib.api.social.SocialService.getInstance()
                    .fetchUserCheckins(fragment.getActivity(), true, queryParams, fragment.title);

            // The page is parsed here on the background thread. Only the step that changes the
            // shared list is deferred into refill.
            final List<Checkin> page = lib.api.social.SocialService.getInstance()
                    .parseCheckins(new JSONObject((String) checkinResponse.getEntity())).getCheckins();
            // If a list already exists, it is cleared and refilled under its own lock, so anything
            // holding that list object sees the new page. Otherwise the page is wrapped as a new
            // synchronized list.
            refill = new Runnable() {
                @Override
                public void run() {
                    if (UserprofileCheckinedPlaceListFragment.checkins != null) {
                        synchronized (UserprofileCheckinedPlaceListFragment.checkins) {
                            UserprofileCheckinedPlaceListFragment.checkins.clear();
                            UserprofileCheckinedPlaceListFragment.checkins.addAll(page);
                        }
                    } else {
                        UserprofileCheckinedPlaceListFragment.checkins = Collections.synchronizedList(page);
                    }
                }
            };

            String id1 = fragment.title;
            Bundle queryParams2 = new Bundle();
            queryParams2.putString("expandLevel", String.valueOf(3));
            // The user record is fetched after the check-in page has parsed. So a failure here
            // still takes the failure path, and refill is never run.
            lib.util.ApiResponse userResponse = lib.api.social.SocialService.getInstance()
                    .fetchUser(fragment.getActivity(), true, queryParams2, id1);

            // currentUser is set from the user response only when both responses were OK.
            if (checkinResponse.isOk() && userResponse.isOk()) {
                UserprofileCheckinedPlaceListFragment.currentUser =
                        new lib.api.model.User(new JSONObject((String) userResponse.getEntity()));
            }

            // The delivery guard here checks loadingMore, not isLoading, and lets a reply that
            // comes before the first resume through. A shown list is refilled there, with its
            // redraw, so no layout in between meets a list shorter than its adapter thinks.
            if (fragment.getActivity() != null && fragment.isVisible() && !fragment.loadingMore) {
                fragment.getActivity().runOnUiThread(new LoadCheckinedSuccessRunnable(this));
            } else {
                // When the fragment is detached or hidden, or loadingMore is set, the page goes
                // into the static list from this thread and no UI update is posted.
                refill.run();
            }
        } catch (JSONException ex) {
            // All four caught exception types are handled the same way: the trace is printed and
            // the failure flag is set.
            ex.printStackTrace();
            e = true;
        } catch (lib.api.ApiException ex) {
            ex.printStackTrace();
            e = true;
        } catch (NullPointerException ex) {
            ex.printStackTrace();
            e = true;
        } catch (org.apache.http.impl.cookie.DateParseException ex) {
            ex.printStackTrace();
            e = true;
        }

        // Views change only on the UI thread: postLoadingState posts itself, and the empty state
        // hides the list.
        if (e) {
            // The loading state is cleared even when the fragment has no activity. The empty view
            // needs an activity to reach the UI thread.
            fragment.postLoadingState(false);

            if (fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(new CheckinedNoDataRunnable(this));
            }
        }
    }
}
