/*
 * Builds a review fragment for the detail fragment's place, with TYPE "REVIEW" and the place as
 * arguments, and opens it directly when the session is valid. Without a valid session, the same
 * fragment goes to showLoginFragment, but only when the activity is a NewMainActivity; otherwise
 * the click does nothing.
 */
package activity.place;

import activity.NewMainActivity;
import activity.BaseClickAction;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import lib.util.UserSessionPrefs;

class WriteReviewClickAction extends BaseClickAction {

	final PlaceDetailFragment owner;

	WriteReviewClickAction(PlaceDetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v)
	{
		WriteReviewFragment fragment = new WriteReviewFragment(
				owner.place.getTitle());
		Bundle args = new Bundle();
		args.putString("TYPE", "REVIEW");
		args.putSerializable("place", owner.place);
		fragment.setArguments(args);

		if (UserSessionPrefs.isSessionValid(owner.getActivity())) {
			((NewMainActivity) owner.getActivity())
					.showWriteReview(fragment);
		} else if (owner.getActivity() instanceof NewMainActivity) {

			((NewMainActivity) owner.getActivity()).showLoginFragment((Fragment) fragment);

		}
	}
}
