/*
 * Applies time order on the UI thread. It restyles the two toggle buttons so time looks selected,
 * sets sortOrder to "Time" and calls changeSortOrder, which refills the places in SocialService's
 * order and rebuilds the adapter.
 */
package activity.place;

import com.taiwanyo.places.android.newversion.R;

class ShowTimeRunnable implements Runnable {

	final ShowTimeClickListener listener;
	
	ShowTimeRunnable(ShowTimeClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.fragment.timeButton
				.setBackgroundResource(R.drawable.leaderboard_list_swap_button_right);
		listener.fragment.distanceButton
				.setBackgroundResource(R.drawable.leaderboard_list_swap_button_left_white);
		listener.fragment.distanceButton.setTextColor(listener.fragment.getResources()
				.getColor(R.color.text_color_blue_dark));
		listener.fragment.timeButton.setTextColor(listener.fragment.getResources()
				.getColor(R.color.text_color_white));
		// With "Time" stored, getView hides each row's distance label.
		listener.fragment.sortOrder = "Time";
		listener.fragment.changeSortOrder(listener.fragment.sortOrder);
	}
}
