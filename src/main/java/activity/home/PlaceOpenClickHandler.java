/*
 * Click action that starts a PlaceOpenFetchThread for its feed item on each click. That thread
 * either opens the item's news feed or loads and shows its place.
 */
package activity.home;

import activity.BaseClickAction;

import android.view.View;

import lib.api.model.FeedItem;

class PlaceOpenClickHandler extends BaseClickAction {
    final HomeFragment.HomeFragmentAdapterHolder owner;
    private final FeedItem item;

    PlaceOpenClickHandler(HomeFragment.HomeFragmentAdapterHolder owner, FeedItem item) {
        super();
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClickAction(View view) {
        new PlaceOpenFetchThread(this, this.item).start();
    }
}
