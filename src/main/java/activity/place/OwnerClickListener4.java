/*
 * On click, opens the profile of the place's owner by username; the fragment's activity must be a
 * NewMainActivity, because the cast otherwise throws ClassCastException.
 */
package activity.place;

import activity.BaseClickAction;
import activity.NewMainActivity;
import activity.place.AddNewPlaceFragment.OwnerActions;

import android.view.View;

import lib.api.model.FeedItem;

class OwnerClickListener4 extends BaseClickAction {
	final OwnerActions	outer;

	private final FeedItem		place;

	OwnerClickListener4(final OwnerActions ownerActions, final FeedItem place) {
		this.outer = ownerActions;
		this.place = place;
	}

	@Override
	public void onClick(final View v) {
		((NewMainActivity) outer.owner.getActivity()).showUserProfile(place.getOwner().getUsername());

	}

}
