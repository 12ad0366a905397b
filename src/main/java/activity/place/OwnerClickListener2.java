/*
 * Click handler for a feed row that opens the item owner's profile by username. The fragment's
 * activity must be a NewMainActivity, or the cast throws.
 */
package activity.place;

import activity.NewMainActivity;
import activity.BaseClickAction;

import android.view.View;

import lib.api.model.FeedItem;

class OwnerClickListener2 extends BaseClickAction {
    final NewsFeedListFragment.FeedAdapter outer;
    private final FeedItem feedItem;

    OwnerClickListener2(NewsFeedListFragment.FeedAdapter adapter, FeedItem item) {
        outer = adapter;
        feedItem = item;
    }

    @Override
    public void onClick(View view) {
        ((NewMainActivity)outer.fragment.getActivity()).showUserProfile(feedItem.getOwner().getUsername());
    }
}
