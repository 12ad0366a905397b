/*
 * Opens the place detail screen for the Place bound at construction, through the hosting
 * NewMainActivity.
 */
package activity.trips;

import activity.NewMainActivity;

import android.view.View;

import lib.api.model.Place;

class TripClickListener implements View.OnClickListener {
    final TripDetailFragment.PlaceListAdapter adapter;
    private final Place trip;

    TripClickListener(TripDetailFragment.PlaceListAdapter adapter, Place trip) {
        this.adapter = adapter;
        this.trip = trip;
    }

    @Override
    public void onClick(View view) {
        // Skipped when the fragment is detached, since there is then no activity to cast.
        if (adapter.fragment.getActivity() != null) {
            ((NewMainActivity) adapter.fragment.getActivity()).showPlaceDetailByPlace(trip);
        }
    }
}
