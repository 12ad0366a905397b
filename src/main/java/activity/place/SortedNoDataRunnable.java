/*
 * The UI-thread empty state for the reviewed-place list after a failed load. It sets the no-review
 * message, hides the list and progress indicator through the fragment's helpers, and shows the
 * placeholder image and text.
 */
package activity.place;

import android.view.View;

import com.taiwanyo.places.android.newversion.R;

class SortedNoDataRunnable implements Runnable {
    final LoadSortedPlacesThread loadTask;

    SortedNoDataRunnable(LoadSortedPlacesThread task) {
        loadTask = task;
    }

    @Override
    public void run() {
        loadTask.fragment.noContentText.setText(
                loadTask.fragment.getString(R.string.str_myreview_not_data_message));
        loadTask.fragment.setListVisible(false);
        loadTask.fragment.setProgressVisible(false);
        loadTask.fragment.noContentImage.setVisibility(View.VISIBLE);
        loadTask.fragment.noContentText.setVisibility(View.VISIBLE);
    }
}
