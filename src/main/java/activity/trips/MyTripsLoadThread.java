/*
 * Loads one user's trips on a background thread and prepares a refill task that replaces the
 * contents of MyTripsListFragment's static shared list with the parsed page. When the fragment is
 * visible and not loading, MyTripsLoadedTask runs the refill together with the adapter refresh on
 * the UI thread. Otherwise the refill alone is posted to the main looper. Any caught exception
 * posts MyTripsEmptyTask if an activity is still attached.
 */
package activity.trips;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

import lib.api.ApiException;
import lib.api.model.Trip;
import lib.api.social.SocialService;
import lib.util.ApiResponse;
import lib.util.RequestException;
import lib.util.UserSessionPrefs;

import org.json.JSONException;
import org.json.JSONObject;

class MyTripsLoadThread extends Thread {

    final MyTripsListFragment fragment;
    /** Puts the page in the shared list. */
    Runnable refill;

    MyTripsLoadThread(final MyTripsListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void run() {
        boolean error = false;
        final Bundle tripFields = new Bundle();
        tripFields.putString("expandLevel", String.valueOf(1));
        try {
            // The filter names whose trips to load, and with no filter the signed-in username from
            // the session prefs is used.
            final ApiResponse response = SocialService.getInstance().fetchUserTrips(
                    fragment.getActivity(), true, tripFields, fragment.filter != null
                    ? fragment.filter : UserSessionPrefs.getUsername(fragment.getActivity()));
            // Parsing starts straight from the response body, and a body that isn't JSON raises
            // JSONException and takes the error path.
            final List<Trip> page = SocialService.getInstance()
                    .parseTrips(new JSONObject((String) response.getEntity())).getTrips();
            refill = new Runnable() {
                @Override
                public void run() {
                    // The existing list object is kept and refilled under its lock, so holders of
                    // the reference see the new page; only the first load wraps page itself in a
                    // synchronized list.
                    if (MyTripsListFragment.trips != null) {
                        synchronized (MyTripsListFragment.trips) {
                            MyTripsListFragment.trips.clear();
                            MyTripsListFragment.trips.addAll(page);
                        }
                    } else {
                        MyTripsListFragment.trips = Collections.synchronizedList(page);
                    }
                }
            };
            // The result is posted only while the fragment is shown and not loading, which
            // includes a reply that comes before its first resume; the list is refilled there,
            // with its redraw, so no layout in between meets a list shorter than its adapter
            // thinks.
            if (fragment.getActivity() != null && fragment.isVisible()
                    && !fragment.loading) {
                fragment.getActivity().runOnUiThread(new MyTripsLoadedTask(this));
            } else {
                // Posting through a main-looper Handler keeps this path's list change on the UI
                // thread too, though no adapter refresh follows it.
                new Handler(Looper.getMainLooper()).post(refill);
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
            // Unlike the success path, the empty state is posted whenever an activity exists,
            // whether or not the fragment is visible.
            if (fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(new MyTripsEmptyTask(this));
            }
        }
    }
}
