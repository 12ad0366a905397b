/*
 * Handles taps on the distance toggle: only when the list is in time order and attached does it
 * flip sortByTime and post ShowDistanceRunnable; every tap stops the pull indicators.
 */
package activity.place;

import android.view.View;

class ShowDistanceClickListener implements View.OnClickListener {
	
	final PlaceBrowseHistoryFragment fragment;
	
	ShowDistanceClickListener(PlaceBrowseHistoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		if (fragment.sortByTime && fragment.getActivity() != null) {
			fragment.sortByTime = false;
			fragment.getActivity().runOnUiThread(
					new ShowDistanceRunnable(this));
		}
		fragment.stopListRefresh();
	}
}
