package activity.trips;

import android.app.FragmentManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lib.api.ApiException;
import lib.api.model.Trip;
import lib.api.social.SocialService;
import lib.util.ApiResponse;
import lib.util.RequestException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Background refresh of the trips list. It reloads page one, rebuilds the shown list and reports
 * back on the UI thread.
 */
class TripsRefreshThread extends Thread {

    final TripsListFragment fragment;
    private final boolean popOnFailure;
    /** The trips to show, built here and put in the shown list by RefreshSuccessTask on the UI thread. */
    final List<Trip> shown = new ArrayList<>();

    TripsRefreshThread(final TripsListFragment fragment, final boolean popOnFailure) {
        super();
        this.fragment = fragment;
        this.popOnFailure = popOnFailure;
    }

    @Override
    public void run() {
        boolean error = false;
        final Bundle tripsFields = new Bundle();
        // The featured filter follows pendingLoad. These are the same "true"/"false" strings that
        // LoadMoreThread sends.
        tripsFields.putString("featured", fragment.pendingLoad ? "true" : "false");
        tripsFields.putString("expandLevel", String.valueOf(1));
        try {
            final ApiResponse response = SocialService.getInstance()
                    .fetchTrips(fragment.getActivity(), true, tripsFields, fragment.userName);
            if (response.isOk()) {
                if (fragment.cachedTrips != null) {
                    // A synchronized list locks on itself, so clear and addAll run as one step.
                    // Readers never see the cache half filled.
                    synchronized (fragment.cachedTrips) {
                        fragment.cachedTrips.clear();
                        fragment.cachedTrips.addAll(SocialService.getInstance()
                                .parseTrips(new JSONObject((String) response.getEntity())).getTrips());
                    }
                } else {
                    // The first load wraps the list so that later refreshes and page loads can
                    // lock on it.
                    fragment.cachedTrips = Collections.synchronizedList(SocialService.getInstance()
                            .parseTrips(new JSONObject((String) response.getEntity())).getTrips());
                }
                // Only public trips are shown. The cache keeps every trip that was returned.
                for (int i = 0; i < fragment.cachedTrips.size(); i++) {
                    if (fragment.cachedTrips.get(i).isPublicity()) {
                        shown.add(fragment.cachedTrips.get(i));
                    }
                }
                // Drop the trips whose featured state doesn't match the requested one
                final List<Trip> toRemove = new ArrayList<>();
                for (int i = 0; i < shown.size(); i++) {
                    final Trip trip = shown.get(i);
                    if (fragment.pendingLoad) {
                        if (!trip.isFeatured()) toRemove.add(trip);
                    } else {
                        if (trip.isFeatured()) toRemove.add(trip);
                    }
                }

                // Worked example: with 10 public trips, 3 of them featured and pendingLoad false,
                // offset becomes 3 and shown keeps 7.
                fragment.offset = toRemove.size();
                shown.removeAll(toRemove);
                fragment.getActivity().runOnUiThread(new RefreshSuccessTask(this));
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
            // The error UI is posted only while the fragment is shown and not paused, which
            // includes a failure that comes before its first resume. Otherwise the failure is
            // dropped without notice.
            if (fragment.getActivity() != null && fragment.isVisible()
                    && !fragment.paused) {
                fragment.getActivity().runOnUiThread(new RefreshFinishTask(this, popOnFailure));
                // Removes this fragment and pops the back stack up to and including the
                // "TripsListFragment" entry.
                if (popOnFailure) {
                    fragment.getFragmentManager().beginTransaction().remove(fragment).commit();
                    fragment.getFragmentManager().popBackStack("TripsListFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
            }
        }
    }
}
