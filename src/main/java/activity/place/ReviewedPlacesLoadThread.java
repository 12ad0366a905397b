/*
 * Loads the first page of a user's reviews, and the user's profile, on a background thread, then
 * hands the result to the UI. The request asks for start index 0 and 10 items at expand level 3,
 * with an optional location and, for a keyword search, the search terms. The parsed page is
 * wrapped in the refill runnable, which ReviewedPlacesLoadSuccess, a bare UI post or this thread
 * then runs. On any caught error, ReviewedPlacesLoadFailure is posted instead.
 */
package activity.place;

import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.maps.model.LatLng;

import java.util.Collections;
import java.util.List;

import lib.api.ApiException;
import lib.api.model.Review;
import lib.api.model.User;
import lib.api.categories.PlacesApi;
import lib.api.places.PlacesService;
import lib.api.social.SocialService;
import lib.util.ApiResponse;
import lib.util.RequestException;
import lib.util.googlemap.LocationHelper;

import org.json.JSONException;
import org.json.JSONObject;

class ReviewedPlacesLoadThread extends Thread {

    final UserprofileReviewedPlaceListFragment fragment;
    /** Puts the page in reviews. */
    Runnable refill;

    ReviewedPlacesLoadThread(UserprofileReviewedPlaceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        int flag = 0;
        Bundle params = new Bundle();

        // Always starts at index 0; ReviewedPlacesRefreshThread appends later pages from the
        // current list size.
        PlacesApi.getInstance().withPaging(params, 0, 10);

        try {
            // While loading more, the location comes from pendingData, which must be a LatLng for
            // the cast. Otherwise the device's current location is used if it is known. A
            // NullPointerException here only drops the location.
            if (fragment.loadingMore) {
                if (fragment.pendingData != null){
                    LatLng latLng = (LatLng) fragment.pendingData;
                    PlacesApi.getInstance().withLocation(params, latLng.latitude, latLng.longitude, null, null);
                }
            }
            else {
                Location location = LocationHelper.getCurrentLocation();

                if (location != null) {
                    PlacesApi.getInstance().withLocation(
                            params, location.getLatitude(), location.getLongitude(), null, null);
                }
            }
        }
        catch (NullPointerException e) {}

        // 共 3 層展開
        params.putString("expandLevel", String.valueOf(3));

        // The check is null-safe; search terms are added only when userId is the literal
        // "keywords".
        if (fragment.userId != null && fragment.userId.equals("keywords")) {
            PlacesService.getInstance().addSearchParams(
                    params, fragment.keyword, null, null, null);
        }

        try {
            // The reply's entity is parsed without checking isOk; a body that is not JSON throws
            // JSONException and takes the failure path.
            ApiResponse response = SocialService.getInstance().fetchUserReviews(fragment.getActivity(), false, params, fragment.userName);


            final List<Review> page = SocialService.getInstance().parseReviews(
                    new JSONObject((String) response.getEntity())).getReviews();
            // refill replaces the list's contents under its lock, so other holders of the same
            // list see the new page. When reviews is null, the page itself becomes the
            // synchronized list.
            refill = new Runnable() {
                @Override
                public void run() {
                    if(fragment.reviews!=null){
                        synchronized (fragment.reviews) {
                            fragment.reviews.clear();
                            fragment.reviews.addAll(page);
                        }
                    }else
                        fragment.reviews = Collections.synchronizedList(page);
                }
            };


            String userName = fragment.userName;
            Bundle fetchUserInfo = new Bundle();
            fetchUserInfo.putString("expandLevel", String.valueOf(3));
            // The profile is fetched after refill is built but before it is run, so an exception
            // here skips refill, reviews keeps its old page and the failure screen is shown.
            ApiResponse userInfoResponse = SocialService.getInstance().fetchUser(fragment.getActivity(), true, fetchUserInfo, userName);

            // A non-OK profile reply leaves reviewer unchanged and does not count as a failure.
            if (userInfoResponse.isOk()) {
                fragment.reviewer = new User(new JSONObject((String) userInfoResponse.getEntity()));
            }

            // Success is posted only when attached, shown (also before the first resume) and not
            // loading more; reviews is refilled there, with the redraw, so no layout in between
            // meets a list shorter than its adapter thinks. Otherwise reviews is refilled without a
            // redraw, on the UI thread while attached.
            if ((fragment.getActivity() != null) && (fragment.isVisible()) && (!fragment.loadingMore)) {
                fragment.getActivity().runOnUiThread(new ReviewedPlacesLoadSuccess(this));
            } else if (fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(refill);
            } else {
                // With no activity there is no UI thread to post to, so refill runs here on the
                // background thread.
                refill.run();
            }
        } catch (JSONException e) {
            flag = 1;
            e.printStackTrace();
        } catch (RequestException e) {
            flag = 1;
            e.printStackTrace();
        } catch (ApiException e) {
            flag = 1;
            e.printStackTrace();
        } catch (NullPointerException e) {
            flag = 1;
            e.printStackTrace();
        } catch (org.apache.http.impl.cookie.DateParseException e) {
            flag = 1;
            e.printStackTrace();
        }
        // flag is set by the JSON, request, API, null-pointer and library catches. A detached
        // fragment gets no failure screen.
        if (flag != 0) {
            if (fragment.getActivity() == null) {
                return;
            }

            fragment.getActivity().runOnUiThread(new ReviewedPlacesLoadFailure(this));

        }
    }
}
