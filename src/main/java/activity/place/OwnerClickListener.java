/*
 * Opens the profile of the feed item's owner by passing the owner's username to the hosting
 * NewMainActivity.
 */
package activity.place;

import activity.NewMainActivity;
import activity.BaseClickAction;

import android.view.View;

import lib.api.model.FeedItem;

class OwnerClickListener extends BaseClickAction {
    final NewsFeedListFragment.FeedAdapter holder;
    private final FeedItem item;

    OwnerClickListener(NewsFeedListFragment.FeedAdapter holder, lib.api.model.FeedItem feedItem) {
        super();
        this.holder = holder;
        this.item = feedItem;
    }

    @Override
    public void onClicked(View v) {
        // The cast assumes the fragment is attached to a NewMainActivity when the click arrives.
        NewMainActivity mainActivity = (NewMainActivity) holder.fragment.getActivity();
        mainActivity.showUserProfile(item.getOwner().getUsername());
    }

}
