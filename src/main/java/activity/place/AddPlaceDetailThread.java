/*
 * Fetches a feed item's full place record off the UI thread and passes it to the UI. The place id
 * is read from the item, PlacesApi fetches the record and parses it into a Place, and an
 * AvgPriceRunnable carrying the item, the parsed Place and the text view is posted to the UI
 * thread.
 */
package activity.place;

import android.os.Bundle;
import android.widget.TextView;

import lib.api.model.FeedItem;
import lib.api.model.Place;
import lib.api.categories.PlacesApi;
import lib.util.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

class AddPlaceDetailThread extends Thread {

    final AddNewPlaceFragment.AddPlaceHandler handler;

    private final FeedItem place;

    private final TextView textView;

    AddPlaceDetailThread(AddNewPlaceFragment.AddPlaceHandler handler,
                         FeedItem place, TextView textView) {
        this.handler = handler;

        this.place = place;
        this.textView = textView;
    }

    @Override
    public void run() {
        ApiResponse response;
        JSONObject entity;

        try {
            int placeId = place.getPlace().getId();

            Bundle params = new Bundle();
            PlacesApi.getInstance().withExpandLevel(params);
            response = PlacesApi.getInstance().fetchPlace(handler.fragment.getActivity(), false, placeId, params);
            // A non-OK reply, or any caught API, request or JSON error, posts nothing, so the text
            // view is left as it was.
            if (response.isOk()) {
                entity = new JSONObject((String) response.getEntity());
                Place placeTag = PlacesApi.getInstance().parsePlace(entity);

                // Checked after the request because the fragment may have detached while it ran.
                if ((handler.fragment.getActivity() != null)) {
                    handler.fragment.getActivity().runOnUiThread(new AvgPriceRunnable(this, place, placeTag, textView));
                }
            }
        } catch (lib.api.ApiException | JSONException | lib.util.RequestException e) {
            // no op
        }
    }
}
