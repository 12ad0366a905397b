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
		// Error path from LoadPlacesThread. Hides the list and shows the browse-history empty
		// state.
		thread.fragment.noContentText
				.setText(thread.fragment.getString(R.string.str_browsehistory_not_data_message));
		thread.fragment.listView.setVisibility(View.GONE);
		thread.fragment.noContentImage.setVisibility(View.VISIBLE);
		thread.fragment.noContentText.setVisibility(View.VISIBLE);
	}
}
