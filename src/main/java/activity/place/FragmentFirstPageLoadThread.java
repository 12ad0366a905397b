/*
 * Loads the first page of a user's mayorship places for MyMayorshipPlaceListFragment on a
 * background thread and stores it in that fragment's static places list. sortBy "Time" fetches the
 * mayorships of userKey and parses them with PlacesApi. sortBy "Distance" requests a place list
 * sorted by ascending distance and parses it with SocialService. Success posts
 * FinishFragmentFirstPageRunnable to the UI thread, unless the fragment is detached, paused or
 * loadCancelled is set. Failure posts NoDataMessageTask.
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

class FragmentFirstPageLoadThread extends Thread {
    final MyMayorshipPlaceListFragment outer;
    FragmentFirstPageLoadThread(MyMayorshipPlaceListFragment o2) {
        super();
        this.outer = o2;
    }

    @Override
    public void run() {
        boolean error = false;
        Bundle extraParams = new Bundle();
        // Coordinates are added only when a current location is known; otherwise the request
        // carries none.
        Location currentLoc = LocationHelper.getCurrentLocation();
        if (currentLoc != null) {
            PlacesApi.getInstance().withLocation(extraParams,
                    currentLoc.getLatitude(), currentLoc.getLongitude(), null, null);
        }

        // Unlike FirstPageLoadThread2, this request does not set "showMine".
        extraParams.putString("expandLevel", String.valueOf(3));
        // Always requests from 0 with 20, since a first page replaces the whole list.
        SocialService.getInstance().addDeepExpandParams(extraParams, 0, 20);
        try {
            if (outer.sortBy.equals("Time")) {
                ApiResponse placesResp = SocialService.getInstance().fetchUserMayorships(outer.getActivity(), true, extraParams, outer.userKey);
                if (placesResp.isOk()) {
                    // Clearing and refilling happen inside one lock on the shared list, the same
                    // monitor its synchronizedList wrapper and the adapter use. A JSON error
                    // raised after clear() leaves the list empty.
                    if (MyMayorshipPlaceListFragment.places != null) {
                        synchronized (MyMayorshipPlaceListFragment.places) {
                            MyMayorshipPlaceListFragment.places.clear();
                            MyMayorshipPlaceListFragment.places.addAll(PlacesApi.getInstance().
                                    parsePlaces(new JSONObject((String) placesResp.getEntity())).getPlaces());
                        }
                    } else {
                        // Only the first ever load reaches this branch, creating the synchronized
                        // list that later loads reuse.
                        MyMayorshipPlaceListFragment.places = Collections.synchronizedList(PlacesApi.getInstance().
                                parsePlaces(new JSONObject((String) placesResp.getEntity())).getPlaces());
                    }
                } else {
                    error = true;
                }
            } else if (outer.sortBy.equals("Distance")) {
                // Distance sorting comes from the server: ascending by distance from the
                // coordinates set above.
                extraParams.putString("sort", "DISTANCE");
                extraParams.putString("mayor", "y");
                extraParams.putString("sortDirection", "ASC");
                ApiResponse placesResp = SocialService.getInstance().fetchPlacesList(outer.getActivity(), extraParams);
                if (placesResp.isOk()) {
                    if (MyMayorshipPlaceListFragment.places != null) {
                        synchronized (MyMayorshipPlaceListFragment.places) {
                            MyMayorshipPlaceListFragment.places.clear();
                            MyMayorshipPlaceListFragment.places.addAll(SocialService.getInstance().
                                    parsePlaceList(new JSONObject((String) placesResp.getEntity())).getPlaces());
                        }
                    } else {
                        MyMayorshipPlaceListFragment.places = Collections.synchronizedList(SocialService.getInstance().
                                parsePlaceList(new JSONObject((String) placesResp.getEntity())).getPlaces());
                    }
                } else {
                    error = true;
                }
            }
            // loadCancelled is reset to false by loadFirstPage before the thread starts, so this
            // check only drops results when the flag is set later during the request.
            if(!error && outer.getActivity() != null && outer.isResumed() && !outer.loadCancelled) {
                outer.getActivity().runOnUiThread(
                        new FinishFragmentFirstPageRunnable(FragmentFirstPageLoadThread.this));
            }
        } catch (NullPointerException e) {
            error = true;
        } catch (JSONException e) {
            error = true;
        } catch (ApiException e) {
            error = true;
        } catch (RequestException e) {
            error = true;
        }
        // The failure post needs only an attached activity, so it can run while the fragment is
        // paused.
        if (error && outer.getActivity() != null) {
            outer.getActivity().runOnUiThread(
                    new NoDataMessageTask(FragmentFirstPageLoadThread.this));
        }
    }
}
