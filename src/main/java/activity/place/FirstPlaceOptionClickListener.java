/*
 * A click action bound to one place, which is captured at construction. On click, it opens that
 * place's detail through the adapter's fragment, using the adapter's context.
 */
package activity.place;

import activity.BaseClickAction;

import android.view.View;

class FirstPlaceOptionClickListener extends BaseClickAction {
    final ReviewedPlaceListFragment.ReviewedPlaceAdapter holder;
    private final lib.api.model.Place item;

    FirstPlaceOptionClickListener(ReviewedPlaceListFragment.ReviewedPlaceAdapter adapter, lib.api.model.Place place) {
        holder = adapter;
        item = place;
    }

    @Override
    public void onClick(View view) {
        holder.fragment.openPlaceDetail(holder.context, item);
    }
}
