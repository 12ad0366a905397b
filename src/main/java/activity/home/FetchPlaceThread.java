/*
 * Loads a feed item's place on a worker thread. When the request succeeds, it posts a
 * ShowAveragePriceRunnable to the UI thread to fill the price label. The request and parsing
 * happen on this thread, and only the view update is handed over. Any failure, including an item
 * without a place, is silently dropped.
 */
package activity.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.TextView;

import lib.api.model.FeedItem;
import lib.api.model.Place;
import lib.api.categories.PlacesApi;
import lib.util.ApiResponse;

import org.json.JSONObject;

class FetchPlaceThread extends Thread {
    final HomeFragment.HomeFragmentAdapterHolder owner;
    private final FeedItem item;
    private final TextView priceView;

    FetchPlaceThread(HomeFragment.HomeFragmentAdapterHolder owner, FeedItem item, TextView priceView) {
        super();
        this.owner = owner;
        this.item = item;
        this.priceView = priceView;
    }

    @Override
    @SuppressLint("StringFormatMatches")
    public void run() {
        try {
            int placeId = this.item.getPlace().getId();
            Bundle extras = new Bundle();
            PlacesApi.getInstance().withExpandLevel(extras);
            ApiResponse response = PlacesApi.getInstance().fetchPlace(owner.homeFragment.getActivity(), false, placeId, extras);
            if (response.isOk()) {
                Place place = PlacesApi.getInstance().parsePlace(new JSONObject((String) response.getEntity()));
                // The fragment may have been detached while the request ran. Without an activity
                // the parsed place is discarded.
                if (owner.homeFragment.getActivity() != null) {
                    owner.homeFragment.getActivity().runOnUiThread(new ShowAveragePriceRunnable(this, item, place, priceView));
                }
            }
        } catch (Exception e) {
        }
    }
}
