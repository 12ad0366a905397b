/*
 * Shows the empty state on the UI thread after ListLoadThread fails: it sets the no-data message,
 * hides the list and progress indicator, and shows the empty image and text.
 */
package activity.place;

import android.view.View;

import com.taiwanyo.places.android.newversion.R;

class NoDataRunnable implements Runnable {
    final ListLoadThread task;

    NoDataRunnable(ListLoadThread task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.fragment.noContentText.setText(task.fragment.getString(R.string.str_mycheckin_not_data_message));
        task.fragment.setListVisible(false);
        task.fragment.setProgressVisible(false);
        task.fragment.noContentImage.setVisibility(View.VISIBLE);
        task.fragment.noContentText.setVisibility(View.VISIBLE);
    }
}
