/*
 * Implements a click listener that ignores every click; the adapter passed to the constructor is
 * kept in a field onClick never reads.
 */
package activity.place;

import android.view.View;

class BlankItemClickListener implements View.OnClickListener {
    final CheckinedPlaceListFragment.PlaceAdapter adapter;

    BlankItemClickListener(CheckinedPlaceListFragment.PlaceAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // intentionally does nothing
    }
}
