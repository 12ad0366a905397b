/*
 * Worker thread that fetches a feed item's place with the expanded field level, parses it, and
 * posts an ApplyAveragePriceRunnable to the UI thread to attach the place and show its average
 * price. Failures of any kind are caught and leave the price view unchanged.
 */
package activity.place;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.TextView;

import lib.api.categories.PlacesApi;
import lib.api.model.FeedItem;
import lib.api.model.Place;
import lib.util.ApiResponse;

import org.json.JSONObject;

class PlaceDetailsLoader extends Thread {
    final NewsFeedListFragment.FeedAdapter holder;
    private final FeedItem item;
    private final TextView priceView;

    PlaceDetailsLoader(NewsFeedListFragment.FeedAdapter holder, FeedItem feedItem, TextView priceView) {
        super();
        this.holder = holder;
        this.item = feedItem;
        this.priceView = priceView;
    }

    @SuppressLint("StringFormatMatches")
    @Override
    public void run() {
        try {
            int placeId = item.getPlace()
                    .getId();
            Bundle b = new Bundle();
            PlacesApi.getInstance()
                    .withExpandLevel(b);
            ApiResponse resp = PlacesApi.getInstance()
                    .fetchPlace(holder.fragment.getActivity(), false, placeId, b);

            // Parsing is done here on the worker thread; only the view update is posted.
            if (resp.isOk()) {
                JSONObject json = new JSONObject((String) resp.getEntity());
                Place place = PlacesApi.getInstance()
                        .parsePlace(json);
                // The activity may detach during the request; in that case the parsed result is
                // dropped.
                if (holder.fragment.getActivity() != null) {
                    holder.fragment.getActivity()
                            .runOnUiThread(new ApplyAveragePriceRunnable(this, item, place, priceView));
                }
            }
        } catch (lib.util.ApiException e) {
        } catch (Exception e) {
        }
    }
}
