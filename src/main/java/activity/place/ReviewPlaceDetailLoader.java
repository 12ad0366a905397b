/*
 * Worker thread that fetches the reviewed place by id with the expanded field level and, on an OK
 * response, shows it through NewMainActivity. A non-OK response or any exception ends the thread
 * with no message to the user.
 */
package activity.place;

import activity.NewMainActivity;

import android.os.Bundle;

import lib.api.categories.PlacesApi;
import lib.api.model.FeedItem;
import lib.api.model.Place;
import lib.util.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

class ReviewPlaceDetailLoader extends Thread {
    final ReviewPlaceDetailClickListener listener;
    private final FeedItem item;

    ReviewPlaceDetailLoader(ReviewPlaceDetailClickListener reviewPlaceDetailClickListener, FeedItem item) {
        super();
        this.listener = reviewPlaceDetailClickListener;
        this.item = item;
    }

    @Override
    public void run() {
        try {
            // The id comes from getReviewedPlaceId, not from the item's place.
            int placeId = item.getReviewedPlaceId();
            Bundle b = new Bundle();
            PlacesApi.getInstance()
                    .withExpandLevel(b);
            ApiResponse resp = PlacesApi.getInstance()
                    .fetchPlace(listener.holder.fragment.getActivity(), false, placeId, b);
            // Only an OK response is parsed, while ReviewPlaceLoader parses whatever body comes
            // back.
            if (resp.isOk()) {
                Place place = new Place(new JSONObject((String) resp.getEntity()));
                NewMainActivity mainActivity = (NewMainActivity) listener.holder.fragment.getActivity();
                mainActivity.showPlaceDetailByPlace(place);
            }
        } catch (lib.api.ApiException e) {
        } catch (JSONException e) {
        } catch (org.apache.http.impl.cookie.DateParseException e) {
        } catch (lib.util.ApiException e) {
        } catch (Exception e) {
        }
    }
}
