/*
 * Worker thread started by ReviewedPlaceClickHandler. It fetches the place with the item's
 * reviewed place id, with the expand level set, and opens its detail screen in NewMainActivity.
 * Every exception is swallowed.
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

class FetchReviewedPlaceThread extends Thread {
    final ReviewedPlaceClickHandler handler;
    private final FeedItem item;

    FetchReviewedPlaceThread(ReviewedPlaceClickHandler handler, FeedItem item) {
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
            // The response status is not checked before parsing. Any body that does not read as
            // place JSON ends in the catch blocks, so nothing is shown.
            ApiResponse response = PlacesApi.getInstance().fetchPlace(this.handler.owner.homeFragment.getActivity(), false, reviewedPlaceId, extras);
            ((NewMainActivity) this.handler.owner.homeFragment.getActivity()).showPlaceDetailByPlace(new Place(new JSONObject((String) response.getEntity())));
        } catch (ApiException | JSONException | RequestException | org.apache.http.impl.cookie.DateParseException e) {
        } catch (Exception e) {
        }
    }
}
