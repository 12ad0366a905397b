/*
 * Handles the Distance tab: only while Time is showing and the fragment is attached does it clear
 * showingTime and post DistanceTabUiTask; every click still ends the list's pull indicators.
 */
package activity.place;

import android.view.View;

class DistanceTabClickListener4 implements View.OnClickListener {
	final ReviewedPlaceListFragment fragment;
	DistanceTabClickListener4(
			ReviewedPlaceListFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		if (fragment.showingTime) {
			if (fragment.getActivity() != null) {
				fragment.showingTime = false;
				fragment.getActivity().runOnUiThread(new DistanceTabUiTask(this));
			}
		}
		fragment.stopListLoading();
	}
}
