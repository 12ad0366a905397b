/*
 * Click handler for a check-in row that opens the row's place detail screen through the fragment's
 * openPlaceDetail, using the adapter's context.
 */
package activity.place;

import activity.BaseClickAction;

import android.view.View;

import lib.api.model.Place;

class CheckinPlaceOpenAltListener extends BaseClickAction {

    final UserprofileCheckinedPlaceListFragment.CheckinedPlaceAdapter adapter;

    private final Place place;

    CheckinPlaceOpenAltListener(UserprofileCheckinedPlaceListFragment.CheckinedPlaceAdapter adapter, Place place) {
        this.adapter = adapter;

        this.place = place;
    }

    @Override
    public void onClick(View view) {
        adapter.fragment.openPlaceDetail(adapter.context, place);
    }
}
