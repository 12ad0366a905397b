/*
 * A background thread that loads the next page of 20 reviewed places and appends it to the
 * fragment's static list for the current sortMode. In "Time" mode it fetches the user's reviews.
 * In "Distance" mode it fetches reviewed places sorted by ascending distance. It posts
 * LoadMoreSuccessRunnable2 or LoadMoreFailureRunnable only to an attached, resumed fragment that
 * is not loading.
 */
package activity.place;

import android.location.Location;
import android.os.Bundle;

import java.util.Collections;

import lib.util.googlemap.LocationHelper;

import org.json.JSONException;
import org.json.JSONObject;

class LoadMorePlacesThread extends Thread {
    final ReviewedPlaceListFragment fragment;

    LoadMorePlacesThread(ReviewedPlaceListFragment owner) {
        fragment = owner;
    }

    @Override
    public void run() {
        // This starts as true and is cleared only when the whole try block completes. So any
        // ignored exception leaves it set.
        boolean e = true;
        lib.util.ApiResponse response;
        Bundle queryParams = new Bundle();
        // Without a current location, the query simply carries no coordinates.
        Location location = LocationHelper.getCurrentLocation();

        if (location != null) {
            lib.api.categories.PlacesApi.getInstance()
                    .withLocation(queryParams, Double.valueOf(location.getLatitude()), Double.valueOf(location.getLongitude()),
                            null, null);
        }
        // Expand level 3 is requested for both sort modes.
        queryParams.putString("expandLevel", String.valueOf(3));

        int offset;
        try {
            // A sortMode other than "Time" or "Distance" sends no request, yet it still counts as
            // success below. A null sortMode throws a NullPointerException that is ignored, which
            // counts as failure.
            if (fragment.sortMode.equals("Time")) {
                if (ReviewedPlaceListFragment.placesByTime != null) {
                    // For example, 40 items held means offset 40, so this request returns items 40
                    // to 59.
                    offset = ReviewedPlaceListFragment.placesByTime.size();
                } else {
                    offset = 0;
                }
                lib.api.categories.PlacesApi.getInstance()
                        .withPaging(queryParams, Integer.valueOf(offset), Integer.valueOf(20));
                response = lib.api.social.SocialService.getInstance()
                        .fetchUserReviews(fragment.getActivity(), false, queryParams, fragment.initialSort);

                // A response that is not OK appends nothing, but it is still treated as success
                // below.
                if (response.isOk()) {
                    if (ReviewedPlaceListFragment.placesByTime != null) {
                        synchronized (ReviewedPlaceListFragment.placesByTime) {
                            ReviewedPlaceListFragment.placesByTime
                                    .addAll(lib.api.social.SocialService.getInstance()
                                            .parseReviews(new JSONObject((String) response.getEntity())).getReviews());
                        }
                    } else {
                        ReviewedPlaceListFragment.placesByTime =
                                Collections.synchronizedList(lib.api.social.SocialService.getInstance()
                                        .parseReviews(new JSONObject((String) response.getEntity())).getReviews());
                    }
                }
            } else if (fragment.sortMode.equals("Distance")) {
                if (ReviewedPlaceListFragment.placesByDistance != null) {
                    offset = ReviewedPlaceListFragment.placesByDistance.size();
                } else {
                    offset = 0;
                }
                lib.api.categories.PlacesApi.getInstance()
                        .withPaging(queryParams, Integer.valueOf(offset), Integer.valueOf(20));
                // These three parameters ask for reviewed places in ascending distance order.
                queryParams.putString("sort", "DISTANCE");
                queryParams.putString("reviewed", "y");
                queryParams.putString("sortDirection", "ASC");

                response = lib.api.social.SocialService.getInstance()
                        .fetchPlacesList(fragment.getActivity(), queryParams);
                if (response.isOk()) {
                    if (ReviewedPlaceListFragment.placesByDistance != null) {
                        synchronized (ReviewedPlaceListFragment.placesByDistance) {
                            ReviewedPlaceListFragment.placesByDistance
                                    .addAll(lib.api.social.SocialService.getInstance()
                                            .parsePlaceList(new JSONObject((String) response.getEntity())).getPlaces());
                        }
                    } else {
                        ReviewedPlaceListFragment.placesByDistance =
                                Collections.synchronizedList(lib.api.social.SocialService.getInstance()
                                        .parsePlaceList(new JSONObject((String) response.getEntity())).getPlaces());

                    }
                }
            }

            // The success redraw is posted only to a fragment that is attached, resumed and not in
            // its isLoading state.
            if (fragment.getActivity() != null && fragment.isResumed() && !fragment.isLoading) {
                fragment.getActivity().runOnUiThread(new LoadMoreSuccessRunnable2(this));
                e = false;
            }
            // Clearing the flag outside the guard means a detached or paused fragment gets neither
            // runnable. The appended data waits in the static list.
            e = false;
        } catch (JSONException ignore) {
        } catch (lib.api.ApiException ignore) {
        } catch (NullPointerException ignore) {
        }

        // This is reached only after JSONException, ApiException or NullPointerException, because
        // those are the only paths that leave e true.
        if (e && fragment.getActivity() != null && fragment.isResumed() && !fragment.isLoading) {
            fragment.getActivity().runOnUiThread(new LoadMoreFailureRunnable(this));
        }
    }
}
