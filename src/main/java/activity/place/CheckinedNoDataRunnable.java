/*
 * Runs on the UI thread after a failed check-in load and swaps the list for the empty state. It
 * sets the no-check-in message, hides the list view, and shows the placeholder image and text.
 */
package activity.place;

import android.view.View;

import com.taiwanyo.places.android.newversion.R;

class CheckinedNoDataRunnable implements Runnable {
    final LoadCheckinedPlacesThread loadTask;

    CheckinedNoDataRunnable(LoadCheckinedPlacesThread task) {
        loadTask = task;
    }

    @Override
    public void run() {
        loadTask.fragment.noContentText.setText(
                loadTask.fragment.getString(R.string.str_mycheckin_not_data_message));
        loadTask.fragment.listView.setVisibility(View.GONE);
        loadTask.fragment.noContentImage.setVisibility(View.VISIBLE);
        loadTask.fragment.noContentText.setVisibility(View.VISIBLE);
    }
}
