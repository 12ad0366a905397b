/*
 * Click handler that starts a PlaceRefreshLoader thread for the item; every click starts a new
 * thread.
 */
package activity.place;

import activity.BaseClickAction;

import android.view.View;

import lib.api.model.FeedItem;

class PlaceRefreshClickListener extends BaseClickAction {
    final NewsFeedListFragment.FeedAdapter outer;
    private final FeedItem feedItem;

    PlaceRefreshClickListener(NewsFeedListFragment.FeedAdapter adapter, FeedItem item) {
        outer = adapter;
        feedItem = item;
    }

    @Override
    public void onClick(View view) {
        new PlaceRefreshLoader(this, feedItem).start();
    }
}
