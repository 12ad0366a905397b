/*
 * Swaps the browse-history list for its empty state: sets the no-data message, hides the list and
 * shows the empty image and text; LoadPlacesDoneRunnable posts it when no places were loaded.
 */
package activity.place;

import android.view.View;

import com.taiwanyo.places.android.newversion.R;

class NoBrowseHistoryRunnable implements Runnable {
	
	final LoadPlacesDoneRunnable thread;
	
	NoBrowseHistoryRunnable(LoadPlacesDoneRunnable thread) {
		this.thread = thread;
	}

	@Override
	public void run() {
		thread.thread.fragment.noContentText
				.setText(thread.thread.fragment.getString(R.string.str_browsehistory_not_data_message));
		thread.thread.fragment.listView.setVisibility(View.GONE);
		thread.thread.fragment.noContentImage.setVisibility(View.VISIBLE);
		thread.thread.fragment.noContentText.setVisibility(View.VISIBLE);
	}
}
