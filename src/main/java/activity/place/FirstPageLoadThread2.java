/*
 * Fetches the first page of mayorship places on a background thread and stores it in
 * MayorshipPlaceListFragment's static places list. The fragment's sortMode picks both the request
 * and the parser: "Time" fetches the user's mayorships, and "Distance" fetches a place list sorted
 * nearest first. On success it posts FinishFirstPageRunnable to the UI thread, but only while the
 * fragment is attached, resumed and not loading. A non-OK response or any caught exception posts
 * ShowNoDataRunnable2 instead.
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

class FirstPageLoadThread2 extends Thread {
    final MayorshipPlaceListFragment outer;
    FirstPageLoadThread2(MayorshipPlaceListFragment o2) {
        this.outer = o2;
    }

    @Override
    public void run() {
        boolean error = false;
        Bundle extraParams = new Bundle();
        // The location is optional: without a fix, the request goes out with no coordinates.
        Location currentLoc = LocationHelper.getCurrentLocation();
        if (currentLoc != null) {
            PlacesApi.getInstance().withLocation(extraParams,
                    currentLoc.getLatitude(), currentLoc.getLongitude(), null, null);
        }

        extraParams.putString("expandLevel", String.valueOf(3));
        extraParams.putString("showMine", "y");
        // Passes 0 and 20 here, whereas MorePageLoadThread passes the current list size and 10.
        SocialService.getInstance().addDeepExpandParams(extraParams, 0, 20);

        try {
            if (outer.sortMode.equals("Time")) {
                ApiResponse placesResp = SocialService.getInstance().fetchUserMayorships(outer.getActivity(), true, extraParams, outer.subtitle);
                // A non-OK response leaves the list unchanged and shows the no-data state.
                if (placesResp.isOk()) {
                    // An existing list is cleared and refilled under its own lock, which is the
                    // monitor a synchronizedList wrapper uses internally, so the adapter's locked
                    // reads never see it half filled. Parsing runs after clear(), so a parse
                    // failure leaves the list empty.
                    if (MayorshipPlaceListFragment.places != null) {
                        synchronized (MayorshipPlaceListFragment.places) {
                            MayorshipPlaceListFragment.places.clear();
                            MayorshipPlaceListFragment.places.addAll(PlacesApi.getInstance().
                                    parsePlaces(new JSONObject((String) placesResp.getEntity())).getPlaces());
                        }
                    } else {
                        // On the first load there is no list yet, so the parsed result is wrapped
                        // for use across threads.
                        MayorshipPlaceListFragment.places = Collections.synchronizedList(PlacesApi.getInstance().
                                parsePlaces(new JSONObject((String) placesResp.getEntity())).getPlaces());
                    }
                } else {
                    error = true;
                }
            } else if (outer.sortMode.equals("Distance")) {
                // Distance mode adds its sort parameters to the same bundle, which already holds
                // the coordinates and the paging values.
                extraParams.putString("sort", "DISTANCE");
                extraParams.putString("mayor", "y");
                extraParams.putString("sortDirection", "ASC");
                ApiResponse placesResp = SocialService.getInstance().fetchPlacesList(outer.getActivity(), extraParams);
                if (placesResp.isOk()) {
                    if (MayorshipPlaceListFragment.places != null) {
                        synchronized (MayorshipPlaceListFragment.places) {
                            MayorshipPlaceListFragment.places.clear();
                            MayorshipPlaceListFragment.places.addAll(SocialService.getInstance().
                                    parsePlaceList(new JSONObject((String) placesResp.getEntity())).getPlaces());
                        }
                    } else {
                        MayorshipPlaceListFragment.places = Collections.synchronizedList(SocialService.getInstance().
                                parsePlaceList(new JSONObject((String) placesResp.getEntity())).getPlaces());
                    }
                } else {
                    error = true;
                }
            }
            // A sortMode other than "Time" or "Distance" fetches nothing and still reaches this
            // check with error false, so the existing list is refreshed as it is.
            if(!error && outer.getActivity() != null && outer.isResumed() && !outer.loading) {
                outer.getActivity().runOnUiThread(
                        new FinishFirstPageRunnable(FirstPageLoadThread2.this));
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
        // Unlike the success post, this one needs only an attached activity, not a resumed
        // fragment.
        if (error && outer.getActivity() != null) {
            outer.getActivity().runOnUiThread(
                    new ShowNoDataRunnable2(FirstPageLoadThread2.this));
        }
    }
}
