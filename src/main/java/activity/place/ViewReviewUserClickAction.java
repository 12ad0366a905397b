/*
 * Opens the profile of the user on the Mayor entry given at construction, by username. The
 * activity must be a NewMainActivity, and clicks while the fragment is detached are ignored.
 */
package activity.place;

import activity.NewMainActivity;
import activity.BaseClickAction;

import android.view.View;

import lib.api.model.Place.PlaceDetails.Staff.Mayor;

class ViewReviewUserClickAction extends BaseClickAction {

	final PlaceDetailFragment owner;
	private final Mayor reviewItem;

	ViewReviewUserClickAction(PlaceDetailFragment owner, Mayor reviewItem) {
		this.owner = owner;
		this.reviewItem = reviewItem;
	}

	@Override
	public void onClick(View v)
	{
		if (owner.getActivity() != null) {

			((NewMainActivity) owner.getActivity()).showUserProfile(this.reviewItem
					.getUser().getUsername());

		}
	}

}
