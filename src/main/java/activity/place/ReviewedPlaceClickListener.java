/*
 * Click handler that starts a ReviewedPlaceLoader thread for the feed item each time it is
 * clicked.
 */
package activity.place;

import activity.BaseClickAction;

import android.view.View;

import lib.api.model.FeedItem;

class ReviewedPlaceClickListener extends BaseClickAction {
    final NewsFeedListFragment.FeedAdapter outer;
    private final FeedItem feedItem;

    ReviewedPlaceClickListener(NewsFeedListFragment.FeedAdapter adapter, FeedItem item) {
        outer = adapter;
        feedItem = item;
    }

    @Override
    public void onClick(View view) {
        new ReviewedPlaceLoader(this, feedItem).start();
    }
}
