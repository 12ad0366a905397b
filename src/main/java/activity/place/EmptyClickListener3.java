/*
 * Click listener holding a ReviewListAdapter reference whose click handler does nothing.
 */
package activity.place;

import android.view.View;

class EmptyClickListener3 implements View.OnClickListener {
    final PlaceReviewListFragment.ReviewListAdapter holder;

    EmptyClickListener3(PlaceReviewListFragment.ReviewListAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
    }
}
