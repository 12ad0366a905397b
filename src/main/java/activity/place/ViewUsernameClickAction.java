/*
 * Opens the profile of the user given at construction, by username, through NewMainActivity.
 * Clicks while the detail fragment is detached do nothing.
 */
package activity.place;

import activity.NewMainActivity;
import activity.BaseClickAction;

import android.view.View;

import lib.api.model.User;

class ViewUsernameClickAction extends BaseClickAction {

	final PlaceDetailFragment owner;
	private final User user;

	ViewUsernameClickAction(PlaceDetailFragment owner, User u) {
		this.owner = owner;
		this.user = u;
	}

	@Override
	public void onClick(View v)
	{
		if (owner.getActivity() != null) {

			((NewMainActivity) owner.getActivity()).showUserProfile(this.user
					.getUsername());

		}
	}

}
