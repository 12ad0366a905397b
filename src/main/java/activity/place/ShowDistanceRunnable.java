/*
 * Applies distance order on the UI thread. It restyles the two toggle buttons so distance looks
 * selected, sets sortOrder to "Distance" and calls changeSortOrder, which sorts the places nearest
 * first and rebuilds the adapter.
 */
package activity.place;

import com.taiwanyo.places.android.newversion.R;

class ShowDistanceRunnable implements Runnable {
	
	final ShowDistanceClickListener listener;
	
	ShowDistanceRunnable(ShowDistanceClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.fragment.distanceButton
				.setBackgroundResource(R.drawable.leaderboard_list_swap_button_left);
		listener.fragment.timeButton
				.setBackgroundResource(R.drawable.leaderboard_list_swap_button_right_white);
		listener.fragment.distanceButton.setTextColor(listener.fragment.getResources()
				.getColor(R.color.text_color_white));
		listener.fragment.timeButton.setTextColor(listener.fragment.getResources()
				.getColor(R.color.text_color_blue_dark));
		// The literal assigned here is what sortPlaces' reference check and getView's label test
		// rely on.
		listener.fragment.sortOrder = "Distance";
		listener.fragment.changeSortOrder(listener.fragment.sortOrder);
	}
}
