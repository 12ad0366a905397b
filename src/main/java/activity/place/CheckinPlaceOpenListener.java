/*
 * Click handler that opens the captured place's detail screen by calling the fragment's
 * openPlaceDetail with the adapter's context. It keeps no state beyond the adapter and the place.
 */
package activity.place;

import activity.BaseClickAction;

import android.view.View;

import lib.api.model.Place;

class CheckinPlaceOpenListener extends BaseClickAction {

    final UserprofileCheckinedPlaceListFragment.CheckinedPlaceAdapter adapter;

    private final Place place;

    CheckinPlaceOpenListener(UserprofileCheckinedPlaceListFragment.CheckinedPlaceAdapter adapter, Place place) {
        this.adapter = adapter;

        this.place = place;
    }

    @Override
    public void onClick(View view) {
        adapter.fragment.openPlaceDetail(adapter.context, place);
    }
}
