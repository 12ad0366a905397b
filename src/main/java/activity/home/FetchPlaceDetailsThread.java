/*
 * Worker thread behind FetchPlaceDetailsClickHandler. A feed item with a link opens that URI;
 * otherwise an item with a place has the full place fetched and shown in the detail screen. Every
 * exception is swallowed, so a failed request leaves the screen unchanged.
 */
package activity.home;

import activity.NewMainActivity;

import android.os.Bundle;

import lib.api.ApiException;
import lib.api.model.FeedItem;
import lib.api.model.Place;
import lib.api.categories.PlacesApi;
import lib.util.ApiResponse;
import lib.util.AppActions;
import lib.util.RequestException;

import org.json.JSONException;
import org.json.JSONObject;

class FetchPlaceDetailsThread extends Thread {
    final FetchPlaceDetailsClickHandler handler;
    private final FeedItem item;

    FetchPlaceDetailsThread(FetchPlaceDetailsClickHandler handler, FeedItem item) {
        super();
        this.handler = handler;
        this.item = item;
    }

    @Override
    public void run() {
        try {
            Place place = this.item.getPlace();
            // The link takes precedence over the place, so an item carrying both only opens the
            // URI.
            if (this.item.getLink() != null) {
                AppActions.openUri(this.handler.owner.homeFragment.getActivity(), this.item.getLink());
            } else if (place != null) {
                Bundle extras = new Bundle();
                // withExpandLevel fills the extras Bundle before it is passed to fetchPlace.
                PlacesApi.getInstance().withExpandLevel(extras);
                ApiResponse response = PlacesApi.getInstance().fetchPlace(this.handler.owner.homeFragment.getActivity(), false, place.getId(), extras);
                // Only an OK response is parsed. The entity is cast to String and read as JSON,
                // and the host activity must be a NewMainActivity.
                if (response.isOk()) {
                    ((NewMainActivity) this.handler.owner.homeFragment.getActivity()).showPlaceDetailByPlace(new Place(new JSONObject((String) response.getEntity())));
                }
            }
        } catch (ApiException | JSONException | RequestException | org.apache.http.impl.cookie.DateParseException e) {
        } catch (Exception e) {
        }
    }
}
