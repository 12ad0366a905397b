/*
 * Click handler for a reviewed-place row that opens that place's detail screen through the
 * fragment's openPlaceDetail, passing the adapter's context.
 */
package activity.place;

import activity.BaseClickAction;

import android.view.View;

import lib.api.model.Place;

class ReviewPlaceOpenListener extends BaseClickAction {

    final UserprofileReviewedPlaceListFragment.ReviewedPlaceAdapter adapter;

    private final Place place;

    ReviewPlaceOpenListener(UserprofileReviewedPlaceListFragment.ReviewedPlaceAdapter adapter, Place place) {
        this.adapter = adapter;

        this.place = place;
    }

    @Override
    public void onClick(View view) {
        adapter.fragment.openPlaceDetail(adapter.context, place);
    }
}
