/*
 * Opens the review list for the detail fragment's place, passing its id and title, when the
 * fragment is still attached; the host must be a NewMainActivity.
 */
package activity.place;

import activity.BaseClickAction;
import activity.NewMainActivity;

import android.view.View;

class PlaceDetailSelectListener extends BaseClickAction {
	final PlaceDetailFragment detailFragment;

	PlaceDetailSelectListener(PlaceDetailFragment detailFragment) {
		this.detailFragment = detailFragment;		
	}

	@Override
	public void onClick(View v) {
		if (detailFragment.getActivity() != null)
			((NewMainActivity) detailFragment.getActivity()).showPlaceReviewList(detailFragment.place.getId(), detailFragment.place.getTitle());
	}
}
