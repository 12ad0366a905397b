/*
 * Worker thread that refetches a feed item's place from PlacesApi and opens its detail view
 * through NewMainActivity. The detail view opens only when the response is OK. Each failure type
 * is logged under the PlaceRefreshLoader tag with its own message, and the thread then ends
 * without changing the UI.
 */
package activity.place;

import activity.NewMainActivity;

import android.os.Bundle;
import android.util.Log;

import lib.api.ApiException;
import lib.api.model.FeedItem;
import lib.api.model.Place;
import lib.api.categories.PlacesApi;
import lib.util.ApiResponse;
import lib.util.ResponseException;

import org.json.JSONException;
import org.json.JSONObject;

class PlaceRefreshLoader extends Thread {
    final PlaceRefreshClickListener clickListener;
    private final FeedItem feedItem;

    PlaceRefreshLoader(PlaceRefreshClickListener listener, FeedItem item) {
        clickListener = listener;
        feedItem = item;
    }

    @Override
    public void run() {
        try {
            Place place = feedItem.getPlace();
            Bundle bundle = new Bundle();
            // The bundle is passed through withExpandLevel and then sent with the place id to
            // fetchPlace.
            PlacesApi.getInstance().withExpandLevel(bundle);
            ApiResponse response = PlacesApi.getInstance().fetchPlace(clickListener.outer.fragment.getActivity(), false, place.getId(), bundle);
            // A non-OK response is dropped quietly, with no log entry, unlike the exception paths.
            if (response.isOk()) {
                Place loadedPlace = new Place(new JSONObject((String)response.getEntity()));
                ((NewMainActivity)clickListener.outer.fragment.getActivity()).showPlaceDetailByPlace(loadedPlace);
            }
            return;
        } catch (ApiException e) {
            Log.e("PlaceRefreshLoader", "Place fetch failed", e);
            return;
        } catch (JSONException e) {
            Log.e("PlaceRefreshLoader", "Place response could not be parsed", e);
            return;
        } catch (ResponseException e) {
            Log.e("PlaceRefreshLoader", "Place response was invalid", e);
            return;
        } catch (org.apache.http.impl.cookie.DateParseException e) {
            Log.e("PlaceRefreshLoader", "Place fetch failed", e);
            return;
        } catch (Exception e) {
            // The general catch also covers runtime failures such as a missing place or a failed
            // cast to NewMainActivity.
            Log.e("PlaceRefreshLoader", "Place refresh failed", e);
        }
    }
}
