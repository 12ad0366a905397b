/*
 * Click action that starts a FetchReviewedPlaceThread for its feed item. That thread opens the
 * reviewed place without checking the response status.
 */
package activity.home;

import activity.BaseClickAction;

import android.view.View;

import lib.api.model.FeedItem;

class ReviewedPlaceClickHandler extends BaseClickAction {
    final HomeFragment.HomeFragmentAdapterHolder owner;
    private final FeedItem item;

    ReviewedPlaceClickHandler(HomeFragment.HomeFragmentAdapterHolder owner, FeedItem item) {
        super();
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClickAction(View view) {
        new FetchReviewedPlaceThread(this, this.item).start();
    }
}
