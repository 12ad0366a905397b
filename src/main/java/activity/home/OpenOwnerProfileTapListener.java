/*
 * On each tap, looks up the feed item's owner and shows that user's profile through
 * NewMainActivity.showUserProfile. The item needs an owner, and the activity must be a
 * NewMainActivity.
 */
package activity.home;

import activity.NewMainActivity;

import android.view.View;

import lib.api.model.FeedItem;

class OpenOwnerProfileTapListener implements View.OnClickListener {
    final HomeFragment.HomeFragmentAdapterHolder owner;
    private final FeedItem item;

    OpenOwnerProfileTapListener(HomeFragment.HomeFragmentAdapterHolder owner, FeedItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        ((NewMainActivity) owner.homeFragment.getActivity()).showUserProfile(this.item.getOwner().getUsername());
    }
}
