/*
 * Runs on the UI thread when loading the trips fails, replacing the list and progress indicator
 * with the no-data image and message.
 */
package activity.trips;

import android.view.View;

import com.taiwanyo.places.android.newversion.R;

class MyTripsEmptyTask implements Runnable {

    final MyTripsLoadThread thread;

    MyTripsEmptyTask(final MyTripsLoadThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        thread.fragment.noContentText.setText(thread.fragment
                .getString(R.string.str_mycheckin_not_data_message));
        // Both list and progress are hidden, so only the no-content views remain.
        thread.fragment.setListVisible(false);
        thread.fragment.setProgressVisible(false);
        thread.fragment.noContentImage.setVisibility(View.VISIBLE);
        thread.fragment.noContentText.setVisibility(View.VISIBLE);
    }
}
