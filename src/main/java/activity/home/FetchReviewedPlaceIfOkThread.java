/*
 * Worker thread started by ReviewedPlaceTapHandler. It fetches the place that a feed item reviews,
 * using the item's reviewed place id, and opens that place's detail screen in NewMainActivity.
 * Non-OK responses and all exceptions end the thread with nothing shown.
 */
package activity.home;

import activity.NewMainActivity;

import android.os.Bundle;

import lib.api.ApiException;
import lib.api.model.FeedItem;
import lib.api.model.Place;
import lib.api.categories.PlacesApi;
import lib.util.ApiResponse;
import lib.util.RequestException;

import org.json.JSONException;
import org.json.JSONObject;

class FetchReviewedPlaceIfOkThread extends Thread {
    final ReviewedPlaceTapHandler handler;
    private final FeedItem item;

    FetchReviewedPlaceIfOkThread(ReviewedPlaceTapHandler handler, FeedItem item) {
        super();
        this.handler = handler;
        this.item = item;
    }

    @Override
    public void run() {
        try {
            int reviewedPlaceId = this.item.getReviewedPlaceId();
            Bundle extras = new Bundle();
            PlacesApi.getInstance().withExpandLevel(extras);
            ApiResponse response = PlacesApi.getInstance().fetchPlace(this.handler.owner.homeFragment.getActivity(), false, reviewedPlaceId, extras);
            // The status check keeps an error body from reaching the JSON parser and the Place
            // constructor.
            if (response.isOk()) {
                ((NewMainActivity) this.handler.owner.homeFragment.getActivity()).showPlaceDetailByPlace(new Place(new JSONObject((String) response.getEntity())));
            }
        } catch (ApiException | JSONException | RequestException | org.apache.http.impl.cookie.DateParseException e) {
        } catch (Exception e) {
        }
    }
}
