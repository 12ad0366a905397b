/*
 * Worker thread for PlaceOpenClickHandler. An item with sub entries opens its news feed in
 * NewMainActivity. Any other item has its place fetched and, on an OK response, shown in the place
 * detail screen.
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

class PlaceOpenFetchThread extends Thread {
    final PlaceOpenClickHandler handler;
    private final FeedItem item;

    PlaceOpenFetchThread(PlaceOpenClickHandler handler, FeedItem item) {
        super();
        this.handler = handler;
        this.item = item;
    }

    @Override
    public void run() {
        // This branch runs before the try block, so an exception here is not swallowed and ends
        // the thread.
        if (this.item.getHasSub()) {
            ((NewMainActivity) this.handler.owner.homeFragment.getActivity()).showNewsFeed(this.item);
            return;
        }
        try {
            Place place = this.item.getPlace();
            Bundle extras = new Bundle();
            PlacesApi.getInstance().withExpandLevel(extras);
            ApiResponse response = PlacesApi.getInstance().fetchPlace(this.handler.owner.homeFragment.getActivity(), false, place.getId(), extras);
            // Only an OK response is parsed. Error responses and failed requests leave the screen
            // as it is.
            if (response.isOk()) {
                ((NewMainActivity) this.handler.owner.homeFragment.getActivity()).showPlaceDetailByPlace(new Place(new JSONObject((String) response.getEntity())));
            }
        } catch (ApiException | JSONException | RequestException | org.apache.http.impl.cookie.DateParseException e) {
        } catch (Exception e) {
        }
    }
}
