/*
 * A click action bound to one place. On click, it opens that place's detail through the adapter's
 * fragment with the adapter's context, as FirstPlaceOptionClickListener does.
 */
package activity.place;

import activity.BaseClickAction;

import android.view.View;

class SecondPlaceOptionClickListener extends BaseClickAction {
    final ReviewedPlaceListFragment.ReviewedPlaceAdapter holder;
    private final lib.api.model.Place item;

    SecondPlaceOptionClickListener(ReviewedPlaceListFragment.ReviewedPlaceAdapter adapter, lib.api.model.Place place) {
        holder = adapter;
        item = place;
    }

    @Override
    public void onClick(View view) {
        holder.fragment.openPlaceDetail(holder.context, item);
    }
}
