/*
 * Click listener that hands its feed item to a new ShowBadgeThread on each click, so the badge
 * dialog is requested away from the UI thread.
 */
package activity.home;

import android.view.View;

import lib.api.model.FeedItem;

class BadgeClickListener implements View.OnClickListener {
    final HomeFragment.HomeFragmentAdapterHolder owner;
    private final FeedItem item;

    BadgeClickListener(HomeFragment.HomeFragmentAdapterHolder owner, FeedItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        new ShowBadgeThread(this, this.item).start();
    }
}
