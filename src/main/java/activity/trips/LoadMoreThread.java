/*
 * Fetches the next page of trips on a background thread and appends it to the fragment's cached
 * list. It then copies the new public trips into the shown list and drops shown trips whose
 * featured flag doesn't match the requested one. Success posts LoadMoreSuccessTask to the UI
 * thread, and a failed response or a caught exception posts LoadMoreFailTask. Either post happens
 * only while the fragment has an activity, is resumed and isn't paused, so a result that arrives
 * after the fragment leaves the screen is dropped.
 */
package activity.trips;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import lib.api.ApiException;
import lib.api.model.Trip;
import lib.api.social.SocialService;
import lib.util.ApiResponse;
import lib.util.RequestException;

import org.json.JSONException;
import org.json.JSONObject;

class LoadMoreThread extends Thread {

    final TripsListFragment fragment;

    LoadMoreThread(final TripsListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void run() {
        boolean error = false;
        final Bundle tripsFields = new Bundle();
        // pendingLoad picks featured or non-featured trips, and the same flag filters the shown
        // list below.
        tripsFields.putString("featured", String.valueOf(fragment.pendingLoad));
        tripsFields.putString("expandLevel", String.valueOf(1));
        // The next page starts after the trips already loaded
        int index = 0;
        // With no cached list yet, start is not sent and index stays 0.
        if (fragment.cachedTrips != null) {
            index = fragment.cachedTrips.size();
            // With 20 trips cached, start is 20, and max 10 asks for at most ten more.
            tripsFields.putString("start", Integer.toString(index));
        }
        tripsFields.putString("max", "10");
        try {
            final ApiResponse response = SocialService.getInstance()
                    .fetchTrips(fragment.getActivity(), true, tripsFields, fragment.userName);
            if (response.isOk()) {
                // If cachedTrips is null the page is not kept, and the size call below then throws
                // NullPointerException, which the catch turns into the failure path.
                if (fragment.cachedTrips != null) {
                    // The lock makes the page append one step for other code that synchronizes on
                    // the same list.
                    synchronized (fragment.cachedTrips) {
                        fragment.cachedTrips.addAll(SocialService.getInstance()
                                .parseTrips(new JSONObject((String) response.getEntity())).getTrips());
                    }
                }
                // Only the trips just appended, from index on, are checked, and only public ones
                // reach the shown list.
                for (int i = index; i < fragment.cachedTrips.size(); i++) {
                    if (fragment.cachedTrips.get(i).isPublicity()) {
                        fragment.trips.add(fragment.cachedTrips.get(i));
                    }
                }
                final List<Trip> toRemove = new ArrayList<>();
                // This scans the whole shown list, not just the new page, so earlier trips with
                // the wrong featured state are dropped too.
                for (int i = 0; i < fragment.trips.size(); i++) {
                    final Trip trip = fragment.trips.get(i);
                    if (fragment.pendingLoad) {
                        if (!trip.isFeatured()) toRemove.add(trip);
                    } else {
                        if (trip.isFeatured()) toRemove.add(trip);
                    }
                }
                for (int i = 0; i < toRemove.size(); i++) {
                    fragment.trips.removeAll(toRemove);
                }
                if (fragment.getActivity() != null && fragment.isResumed()
                        && !fragment.paused) {
                    fragment.getActivity().runOnUiThread(new LoadMoreSuccessTask(this));
                }
            } else {
                error = true;
            }
        } catch (JSONException e) {
            error = true;
        } catch (RequestException e) {
            error = true;
        } catch (ApiException e) {
            error = true;
        } catch (NullPointerException e) {
            error = true;
        }
        if (error) {
            if (fragment.getActivity() != null && fragment.isResumed()
                    && !fragment.paused) {
                fragment.getActivity().runOnUiThread(new LoadMoreFailTask(this));
            }
        }
    }
}
