/*
 * A click listener tied to a reviewed-place adapter. Its onClick body is empty, so clicks do
 * nothing.
 */
package activity.place;

import android.view.View;

class EmptyClickListener6 implements View.OnClickListener {
    final ReviewedPlaceListFragment.ReviewedPlaceAdapter holder;

    EmptyClickListener6(ReviewedPlaceListFragment.ReviewedPlaceAdapter adapter) {
        holder = adapter;
    }

    @Override
    public void onClick(View view) {
    }
}
