/*
 * Worker thread that fetches the reviewed place by id with the expanded field level and shows it
 * in NewMainActivity's place detail. Whatever body the response carries is parsed as a place.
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

class ReviewPlaceLoader extends Thread {
    final ReviewPlaceClickListener2 listener;
    private final FeedItem item;

    ReviewPlaceLoader(ReviewPlaceClickListener2 listener, FeedItem item) {
        super();
        this.listener = listener;
        this.item = item;
    }

    @Override
    public void run() {
        try {
            int placeId = item.getReviewedPlaceId();
            Bundle b = new Bundle();
            PlacesApi.getInstance()
                    .withExpandLevel(b);
            ApiResponse resp = PlacesApi.getInstance()
                    .fetchPlace(listener.holder.fragment.getActivity(), false, placeId, b);
            // If the body is not a place JSON object, parsing throws, the catches below end the
            // thread, and no screen opens.
            Place place = new Place(new JSONObject((String) resp.getEntity()));
            NewMainActivity mainActivity = (NewMainActivity) listener.holder.fragment.getActivity();
            mainActivity.showPlaceDetailByPlace(place);
        } catch (lib.api.ApiException e) {
        } catch (JSONException e) {
        } catch (org.apache.http.impl.cookie.DateParseException e) {
        } catch (lib.util.ApiException e) {
        } catch (Exception e) {
        }
    }
}
