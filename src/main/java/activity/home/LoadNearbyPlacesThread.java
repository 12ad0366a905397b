/*
 * Loads the first page of the place stream in the background and publishes it into the static
 * nearbyPlaces and recentPlaces lists shared with the home fragment. It first resolves a sort
 * order from the fragment's list type and saved filter preferences, then builds the request
 * parameters and calls StreamManager. On success it posts ShowNearbyPlacesRunnable to the UI
 * thread; if the fetch throws, it posts ResetNearbyListRunnable instead and, when refreshing, also
 * removes the fragment and pops the place-list back stack entry. UI work is posted only while the
 * fragment is resumed and not stopped.
 */
package activity.home;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.os.Bundle;

import com.taiwanyo.places.android.newversion.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;

import lib.api.ApiException;
import lib.api.categories.PlacesApi;
import lib.api.categories.PlacesApi.SearchRadius;
import lib.api.categories.PlacesApi.SortOrder;
import lib.api.stream.StreamManager;
import lib.util.ApiResponse;
import lib.util.PoiFilterPrefs;
import lib.util.UserSessionPrefs;

import org.json.JSONObject;

class LoadNearbyPlacesThread extends Thread {

    final HomeFragment fragment;

    private final boolean refresh;

    LoadNearbyPlacesThread(HomeFragment fragment, boolean refresh) {

        this.fragment = fragment;

        this.refresh = refresh;

    }

    @SuppressLint("UseValueOf")
    @Override
    public void run() {
        SortOrder order = SortOrder.DISTANCE;
        if (fragment.listType != null) {
            if (fragment.listType.equals("category")) {

                order = SortOrder.DISTANCE;

                // Without an activity the preferences can't be read, so the distance sort is
                // assumed; a stored id matching none of the cases below keeps DISTANCE.
                int sortType = (null != fragment.getActivity()) ? PoiFilterPrefs.getSort(fragment.getActivity()) : R.id.sortDistance;

                switch (sortType) {
                    case R.id.sortDistance:
                        order = SortOrder.DISTANCE;
                        break;
                    case R.id.sortTrending:
                        order = SortOrder.TRENDINGPOPULARITY;
                        break;
                    case R.id.sortPopular:
                        order = SortOrder.POPULAR;
                        break;
                    case R.id.sortNew:
                        order = SortOrder.RECENT;
                        break;
                }
            } else if (fragment.listType.equals("popular")) {

                order = SortOrder.POPULAR;

                // Popular and trending lists also write their sort back to the preferences, so a
                // later category list reads it from there.
                PoiFilterPrefs.setSort(fragment.getActivity(), R.id.sortPopular);

            } else if (fragment.listType.equals("trending")) {

                order = SortOrder.TRENDINGPOPULARITY;

                PoiFilterPrefs.setSort(fragment.getActivity(), R.id.sortTrending);

            }
        }
        PoiFilterPrefs.getRange(fragment.getActivity());
        SearchRadius range = SearchRadius.LESSTHAN_1KM;
        SearchRadius maxRange = SearchRadius._25KM;
        boolean updateNeeded = false;
        Bundle params = new Bundle();
        params.putString("expandLevel", String.valueOf(4));
        // Z writes the zone as a numeric offset such as +0800, using the device's default zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        String endDate = sdf.format(Calendar.getInstance().getTime());
        params.putString("end_time", endDate);
        Calendar startDate = Calendar.getInstance();
        // Hour, minute and second keep the current time.
        startDate.set(2000, Calendar.FEBRUARY, 1);
        if (fragment.getActivity() != null) {
            // The start bound is sent only with a valid session; without one the request carries
            // no start_time.
            if (UserSessionPrefs.isSessionValid(fragment.getActivity())) {
                params.putString("start_time", sdf.format(startDate.getTime()));
            }
            // Stays true only if the try block throws before its end; a non-OK response still
            // clears it, so no reset is posted then.
            updateNeeded = true;
            try {
                params.putString("include_promoted", "1");
                PlacesApi.getInstance().withPaging(params, 0, 30);
                ApiResponse response = StreamManager.getInstance().fetchStream(fragment.getActivity(), true, params);
                if (response.isOk()) {
                    // Both lists receive the same parsed entries, each from its own parse call.
                    // The branch checks only nearbyPlaces and locks on it while also refilling
                    // recentPlaces, so recentPlaces must be non-null whenever nearbyPlaces is; the
                    // else branch creates both together.
                    if (null != HomeFragment.nearbyPlaces) {
                        synchronized (HomeFragment.nearbyPlaces) {
                            HomeFragment.nearbyPlaces.clear();
                            HomeFragment.nearbyPlaces.addAll(StreamManager.getInstance().parseEntries(new JSONObject((String) response.getEntity())).getEntries());
                            HomeFragment.recentPlaces.clear();
                            HomeFragment.recentPlaces.addAll(StreamManager.getInstance().parseEntries(new JSONObject((String) response.getEntity())).getEntries());
                        }
                    } else {
                        HomeFragment.recentPlaces = Collections.synchronizedList(StreamManager.getInstance().parseEntries(new JSONObject((String) response.getEntity())).getEntries());
                        HomeFragment.nearbyPlaces = Collections.synchronizedList(StreamManager.getInstance().parseEntries(new JSONObject((String) response.getEntity())).getEntries());
                    }
                    // The fragment may have been detached or paused during the request, so the UI
                    // runnable is posted only while it is still showing.
                    if (fragment.getActivity() != null && fragment.isResumed() && !fragment.stopped) {
                        fragment.getActivity().runOnUiThread(new ShowNearbyPlacesRunnable(this));
                    }
                }
                updateNeeded = false;
            } catch (org.json.JSONException je) {
            } catch (ApiException ae) {
            } catch (NullPointerException ne) {
            }
        }
        if (updateNeeded && fragment.getActivity() != null && fragment.isResumed() && !fragment.stopped) {
            fragment.getActivity().runOnUiThread(new ResetNearbyListRunnable(this, refresh));
            if (refresh) {
                // On a failed refresh the fragment removes itself and pops back stack entries up
                // to and including the one named PlaceListFragment.
                fragment.getFragmentManager().beginTransaction().remove(fragment).commit();
                fragment.getFragmentManager().popBackStack("PlaceListFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        }

    }
}
