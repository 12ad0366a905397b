/*
 * Long-press handler for a check-in row that asks the owning fragment to show its long-click
 * dialog for that check-in's id.
 */
package activity.place;

import android.view.View;

import lib.api.model.Checkin;

class CheckinDeleteLongClickListener implements View.OnLongClickListener {

    final UserprofileCheckinedPlaceListFragment.CheckinedPlaceAdapter adapter;

    private final Checkin place;

    CheckinDeleteLongClickListener(UserprofileCheckinedPlaceListFragment.CheckinedPlaceAdapter adapter, Checkin place) {
        this.adapter = adapter;

        this.place = place;
    }

    @Override
    public boolean onLongClick(View view) {
        adapter.fragment.showLongClickDialog(place.getId());

        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
