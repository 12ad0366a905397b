/*
 * Keeps the rating bar's latest value in minRating as a float; saveFilters truncates it, so 2.5 is
 * stored as 2.
 */
package activity.search;

import android.widget.RatingBar;

class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
    final FilterPoisFragment owner;

    RatingChangeListener(final FilterPoisFragment galleryFragment) {
        this.owner = galleryFragment;
    }

    public void onRatingChanged(final RatingBar ratingBar, final float minRating, final boolean b) {
        this.owner.minRating = minRating;
    }
}
