/*
 * UI-thread step run when the first page of reviews fails to load. It sets the no-data message,
 * hides the list and the loading indicator, and shows the empty-state image and text.
 */
package activity.place;

import android.view.View;

import com.taiwanyo.places.android.newversion.R;

class ReviewedPlacesLoadFailure implements Runnable {

    final ReviewedPlacesLoadThread loader;

    ReviewedPlacesLoadFailure(ReviewedPlacesLoadThread loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        loader.fragment.noContentText.setText(loader.fragment.getString(R.string.str_myreview_not_data_message));
        loader.fragment.setListVisible(false);
        loader.fragment.setLoadingVisible(false);
        loader.fragment.noContentImage.setVisibility(View.VISIBLE);
        loader.fragment.noContentText.setVisibility(View.VISIBLE);
    }
}
