/*
 * Opens the trip bound to a row of TripsListFragment's list on click, asking the adapter to open
 * it with the activity of the adapter's own fragment.
 */
package activity.trips;

import activity.BaseClickAction;

import android.view.View;

import lib.api.model.Trip;

class FeaturedTripClickListener extends BaseClickAction {

    final TripsListFragment.TripsAdapter fragment;
    private final Trip trip;

    FeaturedTripClickListener(final TripsListFragment.TripsAdapter fragment,
            final Trip trip) {
        super();
        this.fragment = fragment;
        this.trip = trip;
    }

    @Override
    public void onClick(final View v) {
        // The activity is read at click time rather than stored, so it follows the fragment's
        // current attachment.
        fragment.openTrip(fragment.fragment.getActivity(), trip);
    }
}
