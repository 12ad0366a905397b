/*
 * Handles taps on the time toggle: only when the list is in distance order and attached does it
 * set sortByTime and post ShowTimeRunnable; every tap stops the pull indicators.
 */
package activity.place;

import android.view.View;

class ShowTimeClickListener implements View.OnClickListener {

	final PlaceBrowseHistoryFragment fragment;
	
	ShowTimeClickListener(PlaceBrowseHistoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		if (!fragment.sortByTime && fragment.getActivity() != null) {
			fragment.sortByTime = true;
			fragment.getActivity().runOnUiThread(
					new ShowTimeRunnable(this));
		}
		fragment.stopListRefresh();
	}
}
