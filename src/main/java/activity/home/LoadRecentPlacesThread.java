/*
 * Loads the next, older page of the place stream in the background, bounded above by the last
 * published entry StreamManager reports. It resolves the sort order the same way as the nearby
 * loader, appends the page to the shared nearbyPlaces list and replaces recentPlaces with it. On
 * success ShowRecentPlacesRunnable is posted to the UI thread; if the fetch throws,
 * HideLoadingRunnable resets the list instead, each only while the fragment is resumed and not
 * stopped.
 */
package activity.home;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.taiwanyo.places.android.newversion.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import lib.api.ApiException;
import lib.api.categories.PlacesApi.SearchRadius;
import lib.api.categories.PlacesApi.SortOrder;
import lib.api.stream.StreamManager;
import lib.util.ApiResponse;
import lib.util.PoiFilterPrefs;

import org.json.JSONObject;

class LoadRecentPlacesThread extends Thread {

    final HomeFragment fragment;

    LoadRecentPlacesThread(HomeFragment fragment) {

        this.fragment = fragment;

    }

    @SuppressLint("UseValueOf")
    @Override
    public void run() {
        SortOrder order = SortOrder.DISTANCE;
        if (fragment.listType != null) {
            if (fragment.listType.equals("category")) {

                order = SortOrder.DISTANCE;

                // A stored sort id matching none of the cases keeps DISTANCE, as does a detached
                // fragment.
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
        if (null != HomeFragment.nearbyPlaces) {
            HomeFragment.nearbyPlaces.size();
        }
        Bundle params = new Bundle();
        params.putString("expandLevel", String.valueOf(4));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        // End the page one second before the last published entry
        Date endDate = StreamManager.getInstance().getLastPublished();
        // Example: a last entry published at 12:00:00 gives end_time 11:59:59, so that entry is
        // not fetched again; the returned Date object itself is changed.
        endDate.setTime(endDate.getTime() - 1000L);
        params.putString("end_time", sdf.format(endDate));
        Calendar startDate = Calendar.getInstance();
        startDate.set(2000, Calendar.FEBRUARY, 1);
        // Unlike the first-page loader, start_time is always sent here, with or without a session,
        // and no paging is set.
        params.putString("start_time", sdf.format(startDate.getTime()));
        params.putString("include_promoted", "1");
        updateNeeded = true;
        try {
            ApiResponse response = StreamManager.getInstance().fetchStream(fragment.getActivity(), true, params);
            if (response.isOk()) {
                // Parsing once up front makes a malformed body throw before either shared list is
                // touched.
                new JSONObject((String) response.getEntity());
                if (null != HomeFragment.nearbyPlaces) {
                    // Locking on nearbyPlaces covers both lists; recentPlaces is cleared to hold
                    // only this page while nearbyPlaces keeps earlier pages and grows by it.
                    synchronized (HomeFragment.nearbyPlaces) {
                        HomeFragment.recentPlaces.clear();
                        HomeFragment.recentPlaces.addAll(StreamManager.getInstance().parseEntries(new JSONObject((String) response.getEntity())).getEntries());
                        HomeFragment.nearbyPlaces.addAll(StreamManager.getInstance().parseEntries(new JSONObject((String) response.getEntity())).getEntries());
                    }
                } else {
                    HomeFragment.recentPlaces = Collections.synchronizedList(StreamManager.getInstance().parseEntries(new JSONObject((String) response.getEntity())).getEntries());
                    HomeFragment.nearbyPlaces = Collections.synchronizedList(StreamManager.getInstance().parseEntries(new JSONObject((String) response.getEntity())).getEntries());
                }
                if (fragment.getActivity() != null && fragment.isResumed() && !fragment.stopped) {
                    fragment.getActivity().runOnUiThread(new ShowRecentPlacesRunnable(this));
                }
            }
            // Reached only when nothing threw; a non-OK response also lands here, so neither
            // runnable is posted then.
            updateNeeded = false;
        } catch (org.json.JSONException je) {
        } catch (ApiException ae) {
        } catch (NullPointerException ne) {
        }
        if (updateNeeded && fragment.getActivity() != null && fragment.isResumed() && !fragment.stopped) {
            fragment.getActivity().runOnUiThread(new HideLoadingRunnable(this));
        }

    }
}
