/*
 * Worker thread that fetches the place a feed item reviewed and, on an OK response, opens it
 * through NewMainActivity. It looks the place up by the item's reviewed-place id rather than its
 * place object. Any exception ends the thread without a UI change.
 */
package activity.place;

import activity.NewMainActivity;

import android.os.Bundle;

import lib.api.ApiException;
import lib.api.model.FeedItem;
import lib.api.model.Place;
import lib.api.categories.PlacesApi;
import lib.util.ApiResponse;
import lib.util.ResponseException;

import org.json.JSONException;
import org.json.JSONObject;

class ReviewedPlaceLoader extends Thread {
    final ReviewedPlaceClickListener clickListener;
    private final FeedItem feedItem;

    ReviewedPlaceLoader(ReviewedPlaceClickListener listener, FeedItem item) {
        clickListener = listener;
        feedItem = item;
    }

    @Override
    public void run() {
        try {
            Bundle bundle = new Bundle();
            PlacesApi.getInstance().withExpandLevel(bundle);
            // The activity passed to fetchPlace and the one cast below both come from the
            // adapter's fragment, read again at each use.
            ApiResponse response = PlacesApi.getInstance().fetchPlace(clickListener.outer.fragment.getActivity(), false, feedItem.getReviewedPlaceId(), bundle);
            if (response.isOk()) {
                Place place = new Place(new JSONObject((String)response.getEntity()));
                ((NewMainActivity)clickListener.outer.fragment.getActivity()).showPlaceDetailByPlace(place);
            }
            return;
        } catch (ApiException e) {
            return;
        } catch (JSONException e) {
            return;
        } catch (ResponseException e) {
            return;
        } catch (org.apache.http.impl.cookie.DateParseException e) {
            return;
        } catch (Exception e) {
        }
    }
}
