/*
 * Opens the profile of the feed item's owner, by username, through NewMainActivity. The cast
 * throws if the fragment's activity is of any other type.
 */
package activity.place;

import activity.NewMainActivity;
import activity.BaseClickAction;

import android.view.View;

import lib.api.model.FeedItem;

class OwnerProfileClickListener extends BaseClickAction {
    final NewsFeedListFragment.FeedAdapter outer;
    private final FeedItem feedItem;

    OwnerProfileClickListener(NewsFeedListFragment.FeedAdapter adapter, FeedItem item) {
        outer = adapter;
        feedItem = item;
    }

    @Override
    public void onClick(View view) {
        ((NewMainActivity)outer.fragment.getActivity()).showUserProfile(feedItem.getOwner().getUsername());
    }
}
