/*
 * Click handler for a feed item's badge; it hands the work to a new BadgeDescriptionThread, which
 * reads the badge and asks the fragment to show it.
 */
package activity.place;

import activity.BaseClickAction;

import android.view.View;

import lib.api.model.FeedItem;

class BadgeClickListener extends BaseClickAction {
    /**
     * The thread reaches the fragment through this field.
     */
    final NewsFeedListFragment.FeedAdapter holder;
    private final FeedItem item;

    BadgeClickListener(NewsFeedListFragment.FeedAdapter holder, FeedItem item) {
        super();
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClicked(View v) {
        new BadgeDescriptionThread(this, item).start();

    }

}
