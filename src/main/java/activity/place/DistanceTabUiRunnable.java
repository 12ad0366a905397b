/*
 * Runs on the UI thread after a distance-tab tap. It styles the distance tab as selected and the
 * time tab as unselected, then asks the fragment for distance order. Because showProgress is
 * false, that always reloads the first page, with the list hidden and the spinner shown.
 */
package activity.place;

import com.taiwanyo.places.android.newversion.R;

class DistanceTabUiRunnable implements Runnable {
	final DistanceTabClickListener2 task;

	DistanceTabUiRunnable(DistanceTabClickListener2 task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.owner.distanceTab.setBackgroundResource(R.drawable.leaderboard_list_swap_button_left);
		task.owner.timeTab.setBackgroundResource(R.drawable.leaderboard_list_swap_button_right_white);
		task.owner.distanceTab.setTextColor(task.owner.getResources().getColor(R.color.text_color_white));
		task.owner.timeTab.setTextColor(task.owner.getResources().getColor(R.color.text_color_blue_dark));
		task.owner.setSortMode(false, "Distance");
		task.owner.setListVisible(false);
		task.owner.setProgressVisible(true);
	}
}
