/*
 * Runs on the UI thread after the Distance tab is chosen: it swaps the two tabs' backgrounds and
 * text colours so Distance looks selected, then restarts the list in Distance mode with the list
 * hidden and the spinner shown.
 */
package activity.place;

import com.taiwanyo.places.android.newversion.R;

class DistanceTabUiTask implements Runnable {
	DistanceTabUiTask(DistanceTabClickListener4 listener) {
		super();
		this.listener = listener;
	}

	final DistanceTabClickListener4 listener;

	@Override
	public void run() {
		listener.fragment.distanceTab.setBackgroundResource(R.drawable.leaderboard_list_swap_button_left);
		listener.fragment.timeTab
				.setBackgroundResource(R.drawable.leaderboard_list_swap_button_right_white);
		listener.fragment.distanceTab.setTextColor(listener.fragment.getResources().getColor(
				R.color.text_color_white));
		listener.fragment.timeTab.setTextColor(listener.fragment.getResources().getColor(
				R.color.text_color_blue_dark));
		// A false reload flag makes setSortMode reset the counters and reload page one, whatever
		// the current mode.
		listener.fragment.setSortMode(false, "Distance");
		listener.fragment.setListVisible(false);
		listener.fragment.setProgressVisible(true);
	}
}
