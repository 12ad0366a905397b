/*
 * Worker thread that fetches the full record of a feed item's place from PlacesApi, builds a Place
 * from the response body and shows it through NewMainActivity. Any exception, such as a missing
 * place, ends the thread without showing anything.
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

class PlaceDetailLoader extends Thread {
    final PlaceDetailClickListener clickListener;
    private final FeedItem feedItem;

    PlaceDetailLoader(PlaceDetailClickListener listener, FeedItem item) {
        clickListener = listener;
        feedItem = item;
    }

    @Override
    public void run() {
        try {
            Place place = feedItem.getPlace();
            Bundle bundle = new Bundle();
            // The bundle goes through withExpandLevel before fetchPlace receives it with the place
            // id.
            PlacesApi.getInstance().withExpandLevel(bundle);
            ApiResponse response = PlacesApi.getInstance().fetchPlace(clickListener.outer.fragment.getActivity(), false, place.getId(), bundle);
            // No isOk check here: a non-OK body is still parsed, and a body that is not a JSON
            // object lands in the JSONException branch.
            Place loadedPlace = new Place(new JSONObject((String)response.getEntity()));
            ((NewMainActivity)clickListener.outer.fragment.getActivity()).showPlaceDetailByPlace(loadedPlace);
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
