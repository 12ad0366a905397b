/*
 * Fetches, on a background thread, the first page of 20 entries for the fragment's current sort:
 * the user's checkins for "Time", or checked-in places sorted by ascending distance for
 * "Distance". A successful parse builds refill, which replaces the contents of the static list
 * shared with LoadMoreThread2 and the adapter. If the fragment is shown and not paused,
 * SortDoneRunnable runs refill and redraws on the UI thread. Otherwise refill runs here. A JSON,
 * request, API or null-pointer exception instead posts NoDataRunnable to show the empty state.
 */
package activity.place;

import android.annotation.SuppressLint;
import android.location.Location;
import android.os.Bundle;

import java.util.Collections;
import java.util.List;

import lib.api.ApiException;
import lib.api.categories.PlacesApi;
import lib.api.model.Checkin;
import lib.api.model.Place;
import lib.api.social.SocialService;
import lib.util.ApiResponse;
import lib.util.RequestException;
import lib.util.googlemap.LocationHelper;

import org.json.JSONException;
import org.json.JSONObject;

class ListLoadThread extends Thread {
    /**
     * Holds the fragment whose sortBy, sessionKey, activity and lifecycle flags steer the load;
     * the posted runnables reach the fragment through this field.
     */
    final CheckinedPlaceListFragment fragment;
    /** Puts the page in the shared list; null when nothing came. */
    Runnable refill;

    ListLoadThread(CheckinedPlaceListFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressLint("UseValueOf")
    @Override
    public void run() {
        Bundle params = new Bundle();
        // Always starts at offset 0 with 20 entries. LoadMoreThread2 later uses the list size as
        // its offset, so after this page its next request asks for offset 20.
        PlacesApi.getInstance().withPaging(params, Integer.valueOf(0), Integer.valueOf(20));

        try {
            // A null location, or a NullPointerException while reading it, sends the request
            // without location parameters.
            final Location location = LocationHelper.getCurrentLocation();
            if (location != null) {
                PlacesApi.getInstance().withLocation(params, location.getLatitude(), location.getLongitude(), null, null);
            }
        } catch (NullPointerException e) {
            // the location is optional
        }

        params.putString("expandLevel", String.valueOf(2));
        boolean showOut = false;

        try {
            // A null sortBy throws here; the catch below then shows the no-data screen.
            if (fragment.sortBy.equals("Time")) {
                final ApiResponse response = SocialService.getInstance().fetchUserCheckins(fragment.getActivity(), true, params, fragment.sessionKey);
                // A response that is not ok leaves refill null, so SortDoneRunnable still redraws,
                // but over the old list contents.
                if (response.isOk()) {
                    final List<Checkin> page = SocialService.getInstance().parseCheckins(new JSONObject((String) response.getEntity())).getCheckins();
                    refill = new Runnable() {
                        @Override
                        public void run() {
                            // An existing list is refilled in place under its own lock, so the
                            // adapter's reference to the same list object stays valid.
                            if (CheckinedPlaceListFragment.timeCheckins != null) {
                                synchronized (CheckinedPlaceListFragment.timeCheckins) {
                                    CheckinedPlaceListFragment.timeCheckins.clear();
                                    CheckinedPlaceListFragment.timeCheckins.addAll(page);
                                }
                            } else {
                                // With no list yet, the parsed page itself becomes the shared
                                // list, wrapped so that later access can lock on it.
                                CheckinedPlaceListFragment.timeCheckins = Collections.synchronizedList(page);
                            }
                        }
                    };
                }
            } else if (fragment.sortBy.equals("Distance")) {
                // These three parameters ask only for checked-in places, nearest first.
                params.putString("sort", "DISTANCE");
                params.putString("checkedin", "y");
                params.putString("sortDirection", "ASC");
                final ApiResponse response = SocialService.getInstance().fetchPlaces(fragment.getActivity(), params);
                if (response.isOk()) {
                    final List<Place> page = SocialService.getInstance().parsePlaceList(new JSONObject((String) response.getEntity())).getPlaces();
                    refill = new Runnable() {
                        @Override
                        public void run() {
                            if (CheckinedPlaceListFragment.distancePlaces != null) {
                                synchronized (CheckinedPlaceListFragment.distancePlaces) {
                                    CheckinedPlaceListFragment.distancePlaces.clear();
                                    CheckinedPlaceListFragment.distancePlaces.addAll(page);
                                }
                            } else {
                                CheckinedPlaceListFragment.distancePlaces = Collections.synchronizedList(page);
                            }
                        }
                    };
                }
            }

            // Posts to the UI only while the fragment is shown and not paused, which includes a
            // reply that comes before its first resume. A sortBy other than Time or Distance
            // fetches nothing but still posts. A shown list is refilled there, with its redraw, so
            // no layout in between meets a list shorter than its adapter thinks.
            if (fragment.getActivity() != null && fragment.isVisible() && !fragment.paused) {
                fragment.getActivity().runOnUiThread(new SortDoneRunnable(this));
            } else if (refill != null) {
                // When the fragment is hidden or paused, the list is refilled here on the
                // background thread, under the list's lock when the list already exists.
                refill.run();
            }
        } catch (JSONException e) {
            showOut = true;
            e.printStackTrace();
        } catch (RequestException e) {
            showOut = true;
            e.printStackTrace();
        } catch (ApiException e) {
            showOut = true;
            e.printStackTrace();
        } catch (NullPointerException e) {
            showOut = true;
            e.printStackTrace();
        }

        // The failure screen is posted whenever the activity exists, even if the fragment is
        // hidden or paused, unlike the success path.
        if (showOut) {
            if (fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(new NoDataRunnable(this));
            }
        }
    }
}
