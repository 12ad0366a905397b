/*
 * Fetches the place a feed item reviews, by its reviewed place id and with the expand level set,
 * builds a Place from the JSON body and asks NewMainActivity to show its details.
 */
package activity.home;

import activity.NewMainActivity;

import android.os.Bundle;

import lib.api.ApiException;
import lib.api.categories.PlacesApi;
import lib.api.model.FeedItem;
import lib.api.model.Place;
import lib.util.ApiResponse;

import org.json.JSONObject;

class ReviewSubmitThread extends Thread {

    final ReviewClickListener listener;

    private final FeedItem place;

    ReviewSubmitThread(ReviewClickListener reviewClickListener, FeedItem place) {

        this.listener = reviewClickListener;

        this.place = place;

    }

    @Override
    public void run() {
        try {
            Bundle params = new Bundle();
            PlacesApi.getInstance().withExpandLevel(params);
            ApiResponse reviewedPlaceResponse = PlacesApi.getInstance().fetchPlace(listener.adapter.homeFragment.getActivity(), false, place.getReviewedPlaceId(), params);
            // A non-OK response, and any exception caught below, end the thread without showing
            // anything.
            if (reviewedPlaceResponse.isOk()) {
                JSONObject delegate = new JSONObject((String) reviewedPlaceResponse.getEntity());
                // The fragment's activity must be a NewMainActivity for the cast that follows.
                Place reviewedPlace = new Place(delegate);
                ((NewMainActivity) listener.adapter.homeFragment.getActivity()).showPlaceDetailByPlace(reviewedPlace);
            }
        } catch (org.json.JSONException je) {
        } catch (ApiException ae) {
        } catch (org.apache.http.impl.cookie.DateParseException mce) {
        } catch (Exception e) {
        }

    }
}
