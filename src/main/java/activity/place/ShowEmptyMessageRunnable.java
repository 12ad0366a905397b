/*
 * Replaces the list with the no-favorites image and text and hides the spinner; LoadPlacesThread2
 * posts it when loading throws.
 */
package activity.place;

import android.view.View;

import com.taiwanyo.places.android.newversion.R;

class ShowEmptyMessageRunnable implements Runnable {
	final LoadPlacesThread2 task;

	ShowEmptyMessageRunnable(LoadPlacesThread2 task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.owner.noContentText.setText(task.owner.getString(R.string.str_myfavorite_not_data_message));
		task.owner.setListVisible(false);
		task.owner.setProgressVisible(false);
		task.owner.noContentImage.setVisibility(View.VISIBLE);
		task.owner.noContentText.setVisibility(View.VISIBLE);
	}
}
