/*
 * Each click starts a new ReviewSubmitThread for this feed item, so the network fetch stays off
 * the UI thread; the adapter holder gives that thread its fragment.
 */
package activity.home;

import activity.BaseClickAction;

import android.view.View;

import lib.api.model.FeedItem;

class ReviewClickListener extends BaseClickAction {

    final HomeFragment.HomeFragmentAdapterHolder adapter;

    private final FeedItem place;

    ReviewClickListener(HomeFragment.HomeFragmentAdapterHolder adapter, FeedItem place) {

        this.adapter = adapter;

        this.place = place;

    }

    @Override
    public void onClick(View view) {

        new ReviewSubmitThread(this, place).start();

    }
}
