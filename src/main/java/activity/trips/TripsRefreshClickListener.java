/*
 * When featured is false and an activity exists, sets featured and posts the button switch and
 * reload. Every click resets the list state.
 */
package activity.trips;

import android.view.View;

class TripsRefreshClickListener implements View.OnClickListener {
	final TripsListFragment fragment;

	TripsRefreshClickListener(TripsListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (!fragment.featured) {
			if (fragment.getActivity() != null) {
				fragment.featured = true;
				fragment.getActivity().runOnUiThread(new RefreshButtonsRunnable(this));
			}
		}
		fragment.resetListState();
	}
}
