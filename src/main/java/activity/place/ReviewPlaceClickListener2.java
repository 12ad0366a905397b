/*
 * Click handler that starts a ReviewPlaceLoader to fetch and show the place a review item refers
 * to.
 */
package activity.place;

import activity.BaseClickAction;

import android.view.View;

import lib.api.model.FeedItem;

class ReviewPlaceClickListener2 extends BaseClickAction {
    final NewsFeedListFragment.FeedAdapter holder;
    private final FeedItem item;

    ReviewPlaceClickListener2(NewsFeedListFragment.FeedAdapter holder, FeedItem feedItem) {
        super();
        this.holder = holder;
        this.item = feedItem;
    }

    @Override
    public void onClicked(View v) {
        new ReviewPlaceLoader(this, item).start();

    }

}
