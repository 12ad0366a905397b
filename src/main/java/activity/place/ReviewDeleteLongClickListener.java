/*
 * Long-press handler for a review row that asks the fragment to show its long-click dialog for
 * that review's id.
 */
package activity.place;

import android.view.View;

import lib.api.model.Review;

class ReviewDeleteLongClickListener implements View.OnLongClickListener {

    final UserprofileReviewedPlaceListFragment.ReviewedPlaceAdapter adapter;

    private final Review review;

    ReviewDeleteLongClickListener(UserprofileReviewedPlaceListFragment.ReviewedPlaceAdapter adapter, Review review) {
        this.adapter = adapter;

        this.review = review;
    }

    @Override
    public boolean onLongClick(View view) {
        adapter.fragment.showLongClickDialog(review.getId());

        // True consumes the long press, so no click fires after it.
        return true;
    }
}
