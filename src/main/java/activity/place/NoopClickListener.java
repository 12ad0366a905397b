/*
 * Gallery click handler that only enters and leaves the lock on the shared reviews list and does
 * no work. The list must be non-null when a click arrives.
 */
package activity.place;

import android.view.View;

class NoopClickListener implements View.OnClickListener {
    final PlaceReviewListFragment.PlaceGalleryAdapter holder;

    NoopClickListener(PlaceReviewListFragment.PlaceGalleryAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        synchronized (PlaceReviewListFragment.reviews) {
        }
    }
}
