/*
 * Opens the detail screen for one place when its row is clicked, calling the adapter fragment's
 * openPlaceDetail with the adapter's context and the place captured at construction.
 */
package activity.place;

import activity.BaseClickAction;

import android.view.View;

import lib.api.model.Place;

class PlaceItemClickListener3 extends BaseClickAction {
    final MayorshipPlaceListFragment.PlaceAdapter outer;
    private final Place place;
    PlaceItemClickListener3(MayorshipPlaceListFragment.PlaceAdapter o2, Place aplace) {
        this.outer = o2;
        this.place = aplace;
    }
    @Override
    public void onClicked(View v) {
        outer.fragment.openPlaceDetail(outer.context, this.place);
    }
}
