/*
 * Runs on the UI thread after a time-tab tap. It styles the time tab as selected and the distance
 * tab as unselected, then asks for time order. Because showProgress is false, that always reloads
 * the first page, with the list hidden and the spinner shown.
 */
package activity.place;

import com.taiwanyo.places.android.newversion.R;

class TimeTabUiRunnable implements Runnable {
	final TimeTabClickListener2 task;

	TimeTabUiRunnable(TimeTabClickListener2 task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.owner.timeTab.setBackgroundResource(R.drawable.leaderboard_list_swap_button_right);
		task.owner.distanceTab.setBackgroundResource(R.drawable.leaderboard_list_swap_button_left_white);
		task.owner.distanceTab.setTextColor(task.owner.getResources().getColor(R.color.text_color_blue_dark));
		task.owner.timeTab.setTextColor(task.owner.getResources().getColor(R.color.text_color_white));
		task.owner.setSortMode(false, "Time");
		task.owner.setListVisible(false);
		task.owner.setProgressVisible(true);
	}
}
