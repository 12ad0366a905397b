/*
 * Gallery click handler whose body only takes and releases the reviews list's lock. Clicking
 * before any review load has created the list throws.
 */
package activity.place;

import android.view.View;

class NoopClickListener2 implements View.OnClickListener {
    final PlaceReviewListFragment.PlaceGalleryAdapter holder;

    NoopClickListener2(PlaceReviewListFragment.PlaceGalleryAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        synchronized (PlaceReviewListFragment.reviews) {
        }
    }
}
