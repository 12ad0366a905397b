/*
 * Worker thread for PlaceDetailsClickHandler. It fetches the item's place with the expand level
 * set and opens the detail screen in NewMainActivity. Every failure is swallowed, including an
 * item without a place.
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

class PlaceDetailsFetchThread extends Thread {
    final PlaceDetailsClickHandler handler;
    private final FeedItem item;

    PlaceDetailsFetchThread(PlaceDetailsClickHandler handler, FeedItem item) {
        super();
        this.handler = handler;
        this.item = item;
    }

    @Override
    public void run() {
        try {
            Place place = this.item.getPlace();
            Bundle extras = new Bundle();
            PlacesApi.getInstance().withExpandLevel(extras);
            // The result is parsed whatever its status. A body that is not place JSON ends in the
            // catch blocks.
            ApiResponse response = PlacesApi.getInstance().fetchPlace(this.handler.owner.homeFragment.getActivity(), false, place.getId(), extras);
            ((NewMainActivity) this.handler.owner.homeFragment.getActivity()).showPlaceDetailByPlace(new Place(new JSONObject((String) response.getEntity())));
        } catch (ApiException | JSONException | RequestException | org.apache.http.impl.cookie.DateParseException e) {
        } catch (Exception e) {
        }
    }
}
