/*
 * A background thread that loads the first page of 20 reviewed places for the fragment's current
 * sortMode. That is either the user's reviews or reviewed places sorted by distance. The parsed
 * page is held in refill, which replaces the contents of the matching static list. A shown,
 * attached fragment that is not loading gets it applied on the UI thread by
 * LoadSortedDoneRunnable. Otherwise it is applied here at once. Only JSONException, ApiException
 * and NullPointerException lead to SortedNoDataRunnable's empty state.
 */
package activity.place;

import android.location.Location;
import android.os.Bundle;

import java.util.Collections;
import java.util.List;

import lib.api.model.Place;
import lib.api.model.Review;

import lib.util.googlemap.LocationHelper;

import org.json.JSONException;
import org.json.JSONObject;

class LoadSortedPlacesThread extends Thread {
    final ReviewedPlaceListFragment fragment;
    /** Puts the page in the shared list; null when nothing came. */
    Runnable refill;

    LoadSortedPlacesThread(ReviewedPlaceListFragment owner) {
        fragment = owner;
    }

    @Override
    public void run() {
        // This is set only by one of the three caught exceptions. A non-OK response is not a
        // failure here.
        boolean e = false;

        Bundle queryParams = new Bundle();
        // The first page always starts at offset 0 with 20 items, matching the page size of the
        // load-more thread.
        lib.api.categories.PlacesApi.getInstance()
                .withPaging(queryParams, Integer.valueOf(0), Integer.valueOf(20));
        // With no current location, no coordinates are added.
        Location location = LocationHelper.getCurrentLocation();
        if (location != null) {
            lib.api.categories.PlacesApi.getInstance()
                    .withLocation(queryParams, Double.valueOf(location.getLatitude()), Double.valueOf(location.getLongitude()),
                            null, null);
        }
        queryParams.putString("expandLevel", String.valueOf(3));

        try {
            lib.util.ApiResponse response;

            // A null sortMode throws a NullPointerException, which takes the empty-state path.
            if (fragment.sortMode.equals("Time")) {
                response = lib.api.social.SocialService.getInstance()
                        .fetchUserReviews(fragment.getActivity(), false, queryParams, fragment.initialSort);
                // A response that is not OK leaves refill null, so the done runnable only redraws
                // the existing list.
                if (response.isOk()) {
                    final List<Review> page = lib.api.social.SocialService.getInstance()
                            .parseReviews(new JSONObject((String) response.getEntity())).getReviews();
                    // Clearing and refilling the existing list under its lock keeps the same list
                    // object. Any holder of it sees the new page.
                    refill = new Runnable() {
                        @Override
                        public void run() {
                            if (ReviewedPlaceListFragment.placesByTime != null) {
                                synchronized (ReviewedPlaceListFragment.placesByTime) {
                                    ReviewedPlaceListFragment.placesByTime.clear();
                                    ReviewedPlaceListFragment.placesByTime.addAll(page);
                                }
                            } else {
                                ReviewedPlaceListFragment.placesByTime = Collections.synchronizedList(page);
                            }
                        }
                    };
                }
            } else if (fragment.sortMode.equals("Distance")) {
                // These ask for reviewed places only, in ascending distance order.
                queryParams.putString("sort", "DISTANCE");
                queryParams.putString("reviewed", "y");
                queryParams.putString("sortDirection", "ASC");
                response = lib.api.social.SocialService.getInstance()
                        .fetchPlacesList(fragment.getActivity(), queryParams);
                if (response.isOk()) {
                    final List<Place> page = lib.api.social.SocialService.getInstance().parsePlaceList(new JSONObject((String)response.getEntity())).getPlaces();
                    refill = new Runnable() {
                        @Override
                        public void run() {
                            if (ReviewedPlaceListFragment.placesByDistance != null){
                                synchronized (ReviewedPlaceListFragment.placesByDistance){
                                    ReviewedPlaceListFragment.placesByDistance.clear();
                                    ReviewedPlaceListFragment.placesByDistance.addAll(page);
                                }
                            }
                            else {
                                ReviewedPlaceListFragment.placesByDistance = Collections.synchronizedList(page);
                            }
                        }
                    };
                }
            }

            // Results are delivered only to an attached, shown fragment that is not loading, also
            // before its first resume; a shown list is refilled there, with its redraw, so no
            // layout in between meets a list shorter than its adapter thinks. Otherwise the data
            // goes to the static list at once.
            if (fragment.getActivity() != null && fragment.isVisible() && !fragment.isLoading) {
                fragment.getActivity().runOnUiThread(new LoadSortedDoneRunnable(this));
            } else if (refill != null) {
                refill.run();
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

        // The empty state is posted whenever an activity exists, whether or not the fragment is
        // shown.
        if (e) {
            if (fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(new SortedNoDataRunnable(this));
            }
        }
    }
}
