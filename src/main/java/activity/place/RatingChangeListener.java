/*
 * Saves the bar's rating, cut to a whole number, as text, e.g. 3.5 stars give "3";
 * ReviewSubmitListener treats a null value as no rating chosen.
 */
package activity.place;

import android.widget.RatingBar;

/**
 * Stores the chosen rating of the review.
 */
class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {

	final WriteReviewFragment	fragment;

	RatingChangeListener(final WriteReviewFragment writeReviewFragment) {

		this.fragment = writeReviewFragment;
	}

	@Override
	public void onRatingChanged(final RatingBar ratingBar, final float rating, final boolean fromTouch) {
		fragment.reviewSubject = String.valueOf((int) ratingBar.getRating());

	}


}
