/*
 * Handles a long press on a trip row by asking the fragment to show a remove-trip confirmation for
 * that trip. It does so only when a user is signed in and the list shows that user's own trips.
 * The dialog content is passed as a single map of message, title and image in the fragment's
 * shared tripsData list, together with the trip id.
 */
package activity.trips;

import android.view.View;

import com.taiwanyo.places.android.newversion.R;

import java.util.HashMap;

import lib.api.model.Trip;
import lib.util.UserSessionPrefs;

class TripLongClickListener implements View.OnLongClickListener {

    final MyTripsListFragment.TripsAdapter adapter;
    private final Trip trip;

    TripLongClickListener(final MyTripsListFragment.TripsAdapter adapter,
            final Trip trip) {
        this.adapter = adapter;
        this.trip = trip;
    }

    @Override
    public boolean onLongClick(final View arg0) {
        try {
            // Only the owner of the listed trips may remove one
            if (adapter.fragment.getActivity() != null && UserSessionPrefs.getUsername(adapter.fragment.getActivity()) != null) {
                // A null filter means the fragment shows the user's own trips, so removal is
                // offered then too.
                if (adapter.fragment.filter == null
                        || adapter.fragment.filter.equals(UserSessionPrefs.getUsername(adapter.fragment.getActivity()))) {
                    // tripsData is cleared first, so the dialog gets exactly this one entry.
                    adapter.fragment.tripsData.clear();
                    final HashMap<String, String> dialogInfo = new HashMap<>();
                    dialogInfo.put("message", adapter.fragment.getString(R.string.str_remove_trip_message));
                    dialogInfo.put("title", adapter.fragment.getString(R.string.str_dialog_title_remove));
                    dialogInfo.put("image", "null");
                    adapter.fragment.tripsData.add(dialogInfo);
                    adapter.fragment.showReturnedMessage(adapter.fragment.tripsData, trip.getId());
                }
            }
        } catch (Exception e) {
        }
        // The press is always reported as consumed, even when no dialog is shown or an exception
        // was swallowed.
        return true;
    }
}
