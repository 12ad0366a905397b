/*
 * Fetches the next page of 20 entries on a background thread for the fragment's current sort and
 * appends it to the matching static list. The list's current size is the paging offset, so a list
 * of 40 entries requests offset 40. If the list exists, the page is appended on the UI thread. If
 * it is null, the parsed page becomes the list right here. LoadMoreSuccessRunnable then redraws
 * and ends loading, but only if the fragment is resumed and not paused. On an exception,
 * LoadMoreFailRunnable is posted under the same condition.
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
import lib.api.places.PlacesService;
import lib.api.social.SocialService;
import lib.util.ApiResponse;
import lib.util.RequestException;
import lib.util.googlemap.LocationHelper;

import org.json.JSONException;
import org.json.JSONObject;

class LoadMoreThread2 extends Thread {
    final CheckinedPlaceListFragment fragment;

    LoadMoreThread2(CheckinedPlaceListFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressLint("UseValueOf")
    @Override
    public void run() {
        // Unlike ListLoadThread, paging is set later, once the offset for the chosen sort is
        // known.
        Bundle params = new Bundle();
        boolean showOut = false;

        try {
            final Location location = LocationHelper.getCurrentLocation();
            if (location != null) {
                PlacesApi.getInstance().withLocation(params, location.getLatitude(), location.getLongitude(), null, null);
            }
        } catch (NullPointerException e) {
            // the location is optional
        }

        params.putString("expandLevel", String.valueOf(2));

        // Search parameters from placeFilter are added only when userId is exactly "keywords"; a
        // null userId skips them.
        if (fragment.userId != null) {
            if (fragment.userId.equals("keywords")) {
                PlacesService.getInstance().addSearchParams(params, fragment.placeFilter, null, null, null);
            }
        }

        try {
            if (fragment.sortBy.equals("Time")) {
                // With no list yet, the offset is 0, so this call fetches the first page.
                int offset = 0;
                if (CheckinedPlaceListFragment.timeCheckins != null) {
                    offset = CheckinedPlaceListFragment.timeCheckins.size();
                }
                PlacesApi.getInstance().withPaging(params, Integer.valueOf(offset), Integer.valueOf(20));
                // The response is parsed without an isOk check, so a failure body goes straight to
                // the parser.
                final ApiResponse response = SocialService.getInstance().fetchUserCheckins(fragment.getActivity(), true, params, fragment.sessionKey);
                // Appended under the list's lock on the UI thread, where the adapter reads it, so
                // existing entries are kept.
                if (CheckinedPlaceListFragment.timeCheckins != null) {
                    final List<Checkin> page = SocialService.getInstance().parseCheckins(new JSONObject((String) response.getEntity())).getCheckins();
                    // If the activity is already gone, this throws a NullPointerException. The
                    // catch sets showOut, but the failure runnable also needs the activity, so
                    // nothing is posted.
                    fragment.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            synchronized (CheckinedPlaceListFragment.timeCheckins) {
                                CheckinedPlaceListFragment.timeCheckins.addAll(page);
                            }
                        }
                    });
                } else {
                    // This assignment happens on the background thread and without a UI post,
                    // because no adapter can yet be reading a list that does not exist.
                    CheckinedPlaceListFragment.timeCheckins = Collections.synchronizedList(SocialService.getInstance().parseCheckins(new JSONObject((String) response.getEntity())).getCheckins());
                }
            } else if (fragment.sortBy.equals("Distance")) {
                int offset = 0;
                if (CheckinedPlaceListFragment.distancePlaces != null) {
                    offset = CheckinedPlaceListFragment.distancePlaces.size();
                }
                PlacesApi.getInstance().withPaging(params, Integer.valueOf(offset), Integer.valueOf(20));
                params.putString("sort", "DISTANCE");
                params.putString("checkedin", "y");
                params.putString("sortDirection", "ASC");
                final ApiResponse response = SocialService.getInstance().fetchPlaces(fragment.getActivity(), params);
                // The append is posted before LoadMoreSuccessRunnable, and both go to the same UI
                // thread queue, so the redraw sees the appended page.
                if (CheckinedPlaceListFragment.distancePlaces != null) {
                    final List<Place> page = SocialService.getInstance().parsePlaceList(new JSONObject((String) response.getEntity())).getPlaces();
                    fragment.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            synchronized (CheckinedPlaceListFragment.distancePlaces) {
                                CheckinedPlaceListFragment.distancePlaces.addAll(page);
                            }
                        }
                    });
                } else {
                    CheckinedPlaceListFragment.distancePlaces = Collections.synchronizedList(SocialService.getInstance().parsePlaceList(new JSONObject((String) response.getEntity())).getPlaces());
                }
            }

            // This checks isResumed, where ListLoadThread checks isVisible. If the fragment is not
            // resumed, the append still happens, but no redraw follows and loading is never
            // stopped.
            if (fragment.getActivity() != null && fragment.isResumed() && !fragment.paused) {
                fragment.getActivity().runOnUiThread(new LoadMoreSuccessRunnable(this));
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

        if (showOut) {
            if (fragment.getActivity() != null && fragment.isResumed() && !fragment.paused) {
                fragment.getActivity().runOnUiThread(new LoadMoreFailRunnable(this));
            }
        }
    }
}
