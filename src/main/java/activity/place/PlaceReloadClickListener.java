/*
 * Click handler that starts a PlaceReloadLoader thread for the item, keeping the network fetch off
 * the UI thread.
 */
package activity.place;

import activity.BaseClickAction;

import android.view.View;

import lib.api.model.FeedItem;

class PlaceReloadClickListener extends BaseClickAction {
    final NewsFeedListFragment.FeedAdapter outer;
    private final FeedItem feedItem;

    PlaceReloadClickListener(NewsFeedListFragment.FeedAdapter adapter, FeedItem item) {
        outer = adapter;
        feedItem = item;
    }

    @Override
    public void onClick(View view) {
        new PlaceReloadLoader(this, feedItem).start();
    }
}
