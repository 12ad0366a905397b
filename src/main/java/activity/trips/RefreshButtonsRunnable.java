/*
 * Swaps the backgrounds and text colors of showInTime and showInDistance, sets pendingLoad, hides
 * the list behind the progress bar, and starts a load with the fragment's firstLoad flag.
 */
package activity.trips;

import com.taiwanyo.places.android.newversion.R;

class RefreshButtonsRunnable implements Runnable {
	final TripsRefreshClickListener parent;
	
	RefreshButtonsRunnable(TripsRefreshClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void run() {
		parent.fragment.showInTime.setBackgroundResource(R.drawable.leaderboard_list_swap_button_right);
		parent.fragment.showInDistance.setBackgroundResource(R.drawable.leaderboard_list_swap_button_left_white);
		parent.fragment.showInTime.setTextColor(parent.fragment.getResources().getColor(R.color.text_color_white));
		parent.fragment.showInDistance.setTextColor(parent.fragment.getResources().getColor(R.color.text_color_blue_dark));
		parent.fragment.pendingLoad = true;
		parent.fragment.setListVisible(false);
		parent.fragment.setProgressVisible(true);
		parent.fragment.loadTrips(parent.fragment.firstLoad);
	}
}
