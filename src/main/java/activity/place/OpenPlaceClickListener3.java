/*
 * Opens the detail screen for the place bound to a reviewed-place row. The host activity must be a
 * NewMainActivity, since it is cast directly.
 */
package activity.place;

import activity.NewMainActivity;

import android.view.View;

import lib.api.model.Place;

class OpenPlaceClickListener3 implements View.OnClickListener {
	final UserprofileReviewedPlaceListFragment.ReviewedPlaceAdapter parent;
	private final Place place;
	
	OpenPlaceClickListener3(UserprofileReviewedPlaceListFragment.ReviewedPlaceAdapter parent, Place place) {
		this.parent = parent;
		this.place = place;
	}
	
	@Override
	public void onClick(View v) {
		((NewMainActivity) parent.fragment.getActivity()).showPlaceDetailByPlace(place);
	}
}
