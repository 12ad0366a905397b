/*
 * A click listener tied to a reviewed-place adapter. Its onClick body is empty, so a click has no
 * effect.
 */
package activity.place;

import android.view.View;

class EmptyClickListenerB implements View.OnClickListener {
    final ReviewedPlaceListFragment.ReviewedPlaceAdapter holder;

    EmptyClickListenerB(ReviewedPlaceListFragment.ReviewedPlaceAdapter adapter) {
        holder = adapter;
    }

    @Override
    public void onClick(View view) {
    }
}
