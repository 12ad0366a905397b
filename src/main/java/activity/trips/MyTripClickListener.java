/*
 * Opens the bound trip when a row of MyTripsListFragment's list is clicked, passing the trip and
 * the fragment's current activity to that fragment's openTrip.
 */
package activity.trips;

import activity.BaseClickAction;

import android.view.View;

import lib.api.model.Trip;

class MyTripClickListener extends BaseClickAction {

    final MyTripsListFragment.TripsAdapter adapter;
    private final Trip trip;

    MyTripClickListener(final MyTripsListFragment.TripsAdapter adapter,
            final Trip trip) {
        super();
        this.adapter = adapter;
        this.trip = trip;
    }

    @Override
    public void onClick(final View v) {
        adapter.fragment.openTrip(adapter.fragment.getActivity(), trip);
    }
}
