/*
 * Click action that starts a PlaceFetchThread with its feed item and the clicked view, so the
 * place click is handled on a worker thread.
 */
package activity.home;

import activity.BaseClickAction;

import android.view.View;

import lib.api.model.FeedItem;

class PlaceClickHandler extends BaseClickAction {
    final HomeFragment.HomeFragmentAdapterHolder owner;
    private final FeedItem item;

    PlaceClickHandler(HomeFragment.HomeFragmentAdapterHolder owner, FeedItem item) {
        super();
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClickAction(View view) {
        new PlaceFetchThread(this, this.item, view).start();
    }
}
