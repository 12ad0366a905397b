/*
 * UI-thread task that swaps the list for an empty state: it sets the no-data message, hides the
 * list and shows both the no-content image and text. It reaches the fragment through the load
 * thread's outer field.
 */
package activity.place;

import android.view.View;

import com.taiwanyo.places.android.newversion.R;

class NoDataMessageTask implements Runnable {
	NoDataMessageTask(
			FragmentFirstPageLoadThread FragmentFirstPageLoadThread) {
		super();
		this.FragmentFirstPageLoadThread = FragmentFirstPageLoadThread;
	}

	final FragmentFirstPageLoadThread FragmentFirstPageLoadThread;

	@Override
	public void run() {
		this.FragmentFirstPageLoadThread.outer.noContentText
				.setText(this.FragmentFirstPageLoadThread.outer
						.getString(R.string.str_mymayorship_not_data_message));
		this.FragmentFirstPageLoadThread.outer.setListVisible(false);
		this.FragmentFirstPageLoadThread.outer.noContentImage
				.setVisibility(View.VISIBLE);
		this.FragmentFirstPageLoadThread.outer.noContentText
				.setVisibility(View.VISIBLE);
	}
}
