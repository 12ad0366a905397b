/*
 * Worker thread that fetches a feed item's place with the expand level set and, only on an OK
 * response, shows the parsed Place through NewMainActivity. Every exception ends the thread
 * quietly, so a failed load leaves the screen as it was.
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

class PlaceReloadLoader extends Thread {
    final PlaceReloadClickListener clickListener;
    private final FeedItem feedItem;

    PlaceReloadLoader(PlaceReloadClickListener listener, FeedItem item) {
        clickListener = listener;
        feedItem = item;
    }

    @Override
    public void run() {
        try {
            Place place = feedItem.getPlace();
            Bundle bundle = new Bundle();
            PlacesApi.getInstance().withExpandLevel(bundle);
            ApiResponse response = PlacesApi.getInstance().fetchPlace(clickListener.outer.fragment.getActivity(), false, place.getId(), bundle);
            // The body is read as a JSON string only after isOk, so an error response never
            // reaches the parser.
            if (response.isOk()) {
                Place loadedPlace = new Place(new JSONObject((String)response.getEntity()));
                ((NewMainActivity)clickListener.outer.fragment.getActivity()).showPlaceDetailByPlace(loadedPlace);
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
