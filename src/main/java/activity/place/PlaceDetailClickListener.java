/*
 * Click handler that starts a new PlaceDetailLoader thread for the item, so the fetch runs off the
 * UI thread; each click starts another thread.
 */
package activity.place;

import activity.BaseClickAction;

import android.view.View;

import lib.api.model.FeedItem;

class PlaceDetailClickListener extends BaseClickAction {
    final NewsFeedListFragment.FeedAdapter outer;
    private final FeedItem feedItem;

    PlaceDetailClickListener(NewsFeedListFragment.FeedAdapter adapter, FeedItem item) {
        outer = adapter;
        feedItem = item;
    }

    @Override
    public void onClick(View view) {
        new PlaceDetailLoader(this, feedItem).start();
    }
}
