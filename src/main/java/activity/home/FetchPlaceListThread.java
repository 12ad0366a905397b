/*
 * Fetches the check-in place categories in the background and stores them in the static
 * HomeFragment.categories list shared with other threads. An existing list is refilled in place
 * under its own lock, so holders of that reference see the new data; otherwise a synchronized
 * wrapper is created.
 */
package activity.home;

import android.os.Bundle;

import lib.api.ApiException;
import lib.api.categories.PlacesApi;
import lib.util.ApiResponse;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

class FetchPlaceListThread extends Thread {

    final HomeFragment fragment;

    FetchPlaceListThread(HomeFragment fragment) {

        this.fragment = fragment;

    }

    @Override
    public void run() {
        try {
            Bundle params = new Bundle();
            params.putString("Version", "1");
            ApiResponse response = PlacesApi.getInstance().fetchCheckinPlaces(fragment.getActivity(), false, params);
            if (null != HomeFragment.categories) {
                List fresh = PlacesApi.getInstance().parseCategories(new JSONObject((String) response.getEntity())).getCategories();
                synchronized (HomeFragment.categories) {
                    HomeFragment.categories.clear();
                    HomeFragment.categories.addAll(fresh);
                }
            } else {
                HomeFragment.categories = Collections.synchronizedList(PlacesApi.getInstance().parseCategories(new JSONObject((String) response.getEntity())).getCategories());
            }
        } catch (org.json.JSONException je) {
        } catch (ApiException ae) {
        } catch (Exception e) {
            // JSON and API exceptions end the thread silently; only other exceptions reach
            // showLoadError.
            fragment.showLoadError();
        }

    }
}
