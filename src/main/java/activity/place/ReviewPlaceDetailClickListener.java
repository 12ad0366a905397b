/*
 * Click handler that starts a ReviewPlaceDetailLoader, which fetches the reviewed place and shows
 * it only on an OK response.
 */
package activity.place;

import activity.BaseClickAction;

import android.view.View;

import lib.api.model.FeedItem;

class ReviewPlaceDetailClickListener extends BaseClickAction {
    final NewsFeedListFragment.FeedAdapter holder;
    private final FeedItem item;

    ReviewPlaceDetailClickListener(NewsFeedListFragment.FeedAdapter holder, FeedItem feedItem) {
        super();
        this.holder = holder;
        this.item = feedItem;
    }

    @Override
    public void onClicked(View v) {
        new ReviewPlaceDetailLoader(this, item).start();

    }

}
