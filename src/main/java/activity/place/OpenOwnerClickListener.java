/*
 * On click, opens the profile of the feed item's owner by username through the hosting activity.
 * That activity must be a NewMainActivity, or the cast fails.
 */
package activity.place;

import activity.NewMainActivity;
import activity.BaseClickAction;

import android.view.View;

import lib.api.model.FeedItem;

class OpenOwnerClickListener extends BaseClickAction {
	final AddNewPlaceFragment.FeedItemAdapter parent;
	private final FeedItem place;
	
	OpenOwnerClickListener(AddNewPlaceFragment.FeedItemAdapter parent, FeedItem place) {
		this.parent = parent;
		this.place = place;
	}
	
	@Override
	public void onClickAction(View v) {
		((NewMainActivity) parent.fragment.getActivity()).showUserProfile(place.getOwner().getUsername());
	}

}
