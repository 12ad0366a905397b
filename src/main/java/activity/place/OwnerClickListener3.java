/*
 * Click handler for a feed item's owner. At click time it reads the owner's username and opens
 * that profile through NewMainActivity, so the fragment's activity must be one.
 */
package activity.place;

import activity.NewMainActivity;

import android.view.View;

import lib.api.model.FeedItem;

class OwnerClickListener3 implements View.OnClickListener {

	final SubNewsFeedListFragment.FeedAdapter adapter;
	private final FeedItem item;

	OwnerClickListener3(SubNewsFeedListFragment.FeedAdapter adapter, FeedItem item) {
		super();
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		((NewMainActivity) adapter.fragment.getActivity()).showUserProfile(item.getOwner().getUsername());
	}
}
