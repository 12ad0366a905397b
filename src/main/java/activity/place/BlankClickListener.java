/*
 * Implements a click listener whose onClick ignores every click; it stores the adapter in a field
 * that onClick never reads.
 */
package activity.place;

import android.view.View;

class BlankClickListener implements View.OnClickListener {
    final CheckinedPlaceListFragment.PlaceAdapter adapter;

    BlankClickListener(CheckinedPlaceListFragment.PlaceAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // intentionally does nothing
    }
}
