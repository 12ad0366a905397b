/*
 * Opens a place when its row is clicked. For REVIEW or CHECKIN mode the place opens through
 * openPlaceByMode with that mode; any other mode opens the place detail. Both paths use the
 * adapter's context.
 */
package activity.place;

import activity.BaseClickAction;

import android.view.View;

import lib.api.categories.PlacesApi;
import lib.api.model.Place;

class PlaceActionClickListener extends BaseClickAction {
    final PlaceListFragment.PlaceListAdapter owner;
    private final Place place;

    PlaceActionClickListener(PlaceListFragment.PlaceListAdapter owner, Place place) {
        this.owner = owner;
        this.place = place;
    }

    @Override
    public void onViewClicked(View v) {
        // mode must be non-null, because equals is called on it.
        if (this.owner.owner.mode.equals(PlacesApi.EntryType.REVIEW) || this.owner.owner.mode.equals(PlacesApi.EntryType.CHECKIN)) {
            this.owner.owner.openPlaceByMode(this.owner.owner.mode, this.owner.context, this.place);
        } else {
            this.owner.owner.openPlaceDetail(this.owner.context, this.place);
        }
    }
}
