/*
 * Fetches the next page of a trip's places on a background thread, using the fragment's userName
 * and tripIdText. It appends the parsed places to TripDetailFragment's static tripPlaces. On
 * success it posts LoadSuccessRunnable to the UI thread. On a JSON, request, API or null-pointer
 * exception it posts LoadFailureRunnable instead. In both cases it posts only while the fragment
 * is attached, resumed and not stopped.
 */
package activity.trips;

import android.os.Bundle;

import lib.api.ApiException;
import lib.api.categories.PlacesApi;
import lib.api.social.SocialService;
import lib.util.ApiResponse;
import lib.util.RequestException;

import org.json.JSONException;
import org.json.JSONObject;

class LoadTripsThread extends Thread {
    final TripDetailFragment fragment;

    LoadTripsThread(TripDetailFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Bundle params = new Bundle();
        params.putString("expandLevel", String.valueOf(2));
        if (TripDetailFragment.tripPlaces != null) {
            // Paging starts after what is already loaded. For example, 20 places sends start=20,
            // and max asks for 10 more.
            params.putString("start", Integer.toString(TripDetailFragment.tripPlaces.size()));
        }
        params.putString("max", "10");
        // Cleared only after fetch and parse both finish, so any caught exception leaves it set
        // and lets the failure runnable run.
        boolean loadFailed = true;
        try {
            ApiResponse response = SocialService.getInstance().fetchTripPlaces(fragment.getActivity(), true, params, fragment.userName, fragment.tripIdText);
            // When tripPlaces is null the response is fetched but not kept. Otherwise the append
            // holds the list's monitor, because the static list is shared.
            if (TripDetailFragment.tripPlaces != null) {
                synchronized (TripDetailFragment.tripPlaces) {
                    TripDetailFragment.tripPlaces.addAll(PlacesApi.getInstance().parsePlaces(new JSONObject((String) response.getEntity())).getPlaces());
                }
            }
            if (fragment.getActivity() != null && fragment.isResumed() && !fragment.stopped) {
                fragment.getActivity().runOnUiThread(new LoadSuccessRunnable(this));
            }
            loadFailed = false;
        } catch (JSONException e) {
        } catch (RequestException e) {
        } catch (ApiException e) {
        } catch (NullPointerException e) {
        }
        if (loadFailed && fragment.getActivity() != null && fragment.isResumed() && !fragment.stopped) {
            fragment.getActivity().runOnUiThread(new LoadFailureRunnable(this));
        }
    }
}
