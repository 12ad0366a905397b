/*
 * UI-thread step after the first load fails: sets the no-data message and shows the empty-state
 * image and text, which onCreateView starts hidden.
 */
package activity.menu;

import android.view.View;

import com.taiwanyo.places.android.newversion.R;

class ShowEmptyStateTask implements Runnable {
	final LoadNotificationsThread loader;

	ShowEmptyStateTask(LoadNotificationsThread loader) {
		super();
		this.loader = loader;
	}

	@Override
	public void run() {
		loader.fragment.emptyText.setText(loader.fragment.getString(R.string.str_notification_not_data_message));
		loader.fragment.emptyImage.setVisibility(View.VISIBLE);
		loader.fragment.emptyText.setVisibility(View.VISIBLE);
	}
	
}
