/*
 * Click handler that shows the profile of the item owner, passing the owner's username to
 * NewMainActivity.
 */
package activity.place;

import activity.NewMainActivity;
import activity.BaseClickAction;

import android.view.View;

import lib.api.model.FeedItem;

class OwnerViewListener extends BaseClickAction {
    final NewsFeedListFragment.FeedAdapter holder;
    private final FeedItem item;

    OwnerViewListener(NewsFeedListFragment.FeedAdapter holder, lib.api.model.FeedItem feedItem) {
        super();
        this.holder = holder;
        this.item = feedItem;
    }

    @Override
    public void onClicked(View v) {
        // The activity is cast without a check, so the fragment must be hosted by NewMainActivity
        // and attached.
        NewMainActivity mainActivity = (NewMainActivity) holder.fragment.getActivity();
        mainActivity.showUserProfile(item.getOwner().getUsername());
    }

}
