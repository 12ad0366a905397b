package activity.place;

import android.view.View;

import com.taiwanyo.places.android.newversion.R;

class NoMayorshipRunnable implements Runnable {

	final LoadPlacesThread thread;
	
	NoMayorshipRunnable(LoadPlacesThread thread) {
		this.thread = thread;
	}

	@Override
	public void run() {
		// Error path from LoadPlacesThread. Hides the list and shows the empty state with the
		// mayorship no-data text.
		thread.fragment.noContentText
				.setText(thread.fragment.getString(R.string.str_mymayorship_not_data_message));
		thread.fragment.listView.setVisibility(View.GONE);
		thread.fragment.noContentImage.setVisibility(View.VISIBLE);
		thread.fragment.noContentText.setVisibility(View.VISIBLE);
	}
}
