/*
 * Click action that starts a FetchPlaceDetailsThread for its feed item on each click, so opening
 * the item's link or loading its place runs on a worker thread.
 */
package activity.home;

import activity.BaseClickAction;

import android.view.View;

import lib.api.model.FeedItem;

class FetchPlaceDetailsClickHandler extends BaseClickAction {
    final HomeFragment.HomeFragmentAdapterHolder owner;
    private final FeedItem item;

    FetchPlaceDetailsClickHandler(HomeFragment.HomeFragmentAdapterHolder owner, FeedItem item) {
        super();
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClickAction(View view) {
        new FetchPlaceDetailsThread(this, this.item).start();
    }
}
