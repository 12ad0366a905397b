/*
 * Worker thread for PlaceClickHandler that hands the feed item's place and the clicked view to
 * HomeFragment.handlePlaceClick. ApiException and every other exception from that call are caught
 * and dropped.
 */
package activity.home;

import android.os.Bundle;
import android.view.View;

import lib.api.ApiException;
import lib.api.model.FeedItem;
import lib.api.model.Place;
import lib.api.categories.PlacesApi;

class PlaceFetchThread extends Thread {
    final PlaceClickHandler handler;
    private final FeedItem item;
    private final View view;

    PlaceFetchThread(PlaceClickHandler handler, FeedItem item, View view) {
        super();
        this.handler = handler;
        this.item = item;
        this.view = view;
    }

    @Override
    public void run() {
        try {
            Place place = this.item.getPlace();
            Bundle extras = new Bundle();
            PlacesApi.getInstance().withExpandLevel(extras);
            // handlePlaceClick runs here, on this worker thread, with the fragment's current
            // activity.
            this.handler.owner.homeFragment.handlePlaceClick(this.handler.owner.homeFragment.getActivity(), place, this.view);
        } catch (ApiException e) {
        } catch (Exception e) {
        }
    }
}
