/*
 * Handles the Time tab: only while Distance is showing and the fragment is attached does it set
 * showingTime and post TimeSortTabRunnable; every click still ends the list's pull indicators.
 */
package activity.place;

import android.view.View;

class TimeTabClickListener4 implements View.OnClickListener {
	TimeTabClickListener4(ReviewedPlaceListFragment fragment) {
		super();
		this.fragment = fragment;
	}

	final ReviewedPlaceListFragment fragment;

	@Override
	public void onClick(View view) {
		if (!fragment.showingTime) {
			if (fragment.getActivity() != null) {
				fragment.showingTime = true;
				fragment.getActivity().runOnUiThread(new TimeSortTabRunnable(this));
			}
		}
		fragment.stopListLoading();
	}
}
