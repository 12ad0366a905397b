/*
 * Fetches the next page of mayorship places for MayorshipPlaceListFragment on a background thread
 * and appends it to the static places list. The offset is the current list size, so each call
 * continues where the list ends. The fragment's sortMode picks the request and the parser as in
 * FirstPageLoadThread2. Success posts FinishMorePageRunnable and failure posts
 * RestoreListRunnable, each only while the fragment is attached, resumed and not loading.
 */
package activity.place;

import android.location.Location;
import android.os.Bundle;

import java.util.Collections;

import lib.api.ApiException;
import lib.api.categories.PlacesApi;
import lib.api.social.SocialService;
import lib.util.ApiResponse;
import lib.util.RequestException;
import lib.util.googlemap.LocationHelper;

import org.json.JSONException;
import org.json.JSONObject;

class MorePageLoadThread extends Thread {
    final MayorshipPlaceListFragment outer;
    MorePageLoadThread(MayorshipPlaceListFragment o2) {
        this.outer = o2;
    }

    @Override
    public void run() {
        boolean error = false;
        // The offset is the number of places already held, for example 20 after a full first page,
        // so the request asks for 10 more starting at 20; with no list yet it starts at 0.
        int from = (MayorshipPlaceListFragment.places != null) ? MayorshipPlaceListFragment.places.size() : 0;
        Bundle extraParams = new Bundle();
        SocialService.getInstance().addDeepExpandParams(extraParams, from, 10);
        Location currentLoc = LocationHelper.getCurrentLocation();
        // Coordinates are optional; they are added after the paging values and before the expand
        // flags, all in one bundle.
        if (currentLoc != null)
            PlacesApi.getInstance().withLocation(extraParams,
                    currentLoc.getLatitude(), currentLoc.getLongitude(), null, null);
        extraParams.putString("expandLevel", String.valueOf(3));
        extraParams.putString("showMine", "y");
        try {
            if (outer.sortMode.equals("Time")) {
                ApiResponse placesResp = SocialService.getInstance().fetchUserMayorships(outer.getActivity(), true, extraParams, outer.subtitle);
                if (placesResp.isOk()) {
                    // Pages are appended without clear(), under the list's own lock, so rows
                    // already shown stay in place while the new ones arrive.
                    if (MayorshipPlaceListFragment.places != null) {
                        synchronized (MayorshipPlaceListFragment.places) {
                            MayorshipPlaceListFragment.places.addAll(PlacesApi.getInstance().parsePlaces(new JSONObject((String) placesResp.getEntity())).getPlaces());
                        }
                    } else {
                        // If no list exists yet, this page becomes the whole list.
                        MayorshipPlaceListFragment.places = Collections.synchronizedList(PlacesApi.getInstance().parsePlaces(new JSONObject((String) placesResp.getEntity())).getPlaces());
                    }
                } else {
                    error = true;
                }
            } else if (outer.sortMode.equals("Distance")) {
                // Distance paging reuses the same offset, so it relies on the server returning the
                // same order each time.
                extraParams.putString("sort", "DISTANCE");
                extraParams.putString("mayor", "y");
                extraParams.putString("sortDirection", "ASC");
                ApiResponse placesResp = SocialService.getInstance().fetchPlacesList(outer.getActivity(), extraParams);
                if (placesResp.isOk()) {
                    if (MayorshipPlaceListFragment.places != null) {
                        synchronized (MayorshipPlaceListFragment.places) {
                            MayorshipPlaceListFragment.places.addAll(SocialService.getInstance().parsePlaceList(new JSONObject((String) placesResp.getEntity())).getPlaces());
                        }
                    } else {
                        MayorshipPlaceListFragment.places = Collections.synchronizedList(SocialService.getInstance().parsePlaceList(new JSONObject((String) placesResp.getEntity())).getPlaces());
                    }
                } else {
                    error = true;
                }
            }
            // A sortMode other than "Time" or "Distance" skips both fetches and still posts the
            // success refresh.
            if(!error && outer.getActivity() != null && outer.isResumed() && !outer.loading) {
                outer.getActivity().runOnUiThread(
                        new FinishMorePageRunnable(MorePageLoadThread.this));
            }
        } catch (NullPointerException  e) {
            error = true;
        } catch (JSONException e) {
            error = true;
        } catch (ApiException e) {
            error = true;
        } catch (RequestException e) {
            error = true;
        }
        // Failure is reported only while the fragment is attached, resumed and not loading;
        // otherwise it is dropped with no UI change.
        if (error) {
            if (outer.getActivity() != null && outer.isResumed() && !outer.loading) {
                outer.getActivity().runOnUiThread(
                        new RestoreListRunnable(MorePageLoadThread.this));
            }
        }
    }
}
