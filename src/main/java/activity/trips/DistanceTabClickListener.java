/*
 * Handles distance tab clicks. Only a click while featured is true clears that flag and posts the
 * restyle-and-reload runnable, but every click stops the list's refresh and load-more indicators.
 */
package activity.trips;

import android.view.View;

class DistanceTabClickListener implements View.OnClickListener {
    final TripsListFragment fragment;

    DistanceTabClickListener(TripsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View arg0) {
        if (this.fragment.featured && this.fragment.getActivity() != null) {
            this.fragment.featured = false;
            this.fragment.getActivity().runOnUiThread(new DistanceTabRunnable(this));
        }
        this.fragment.resetListState();
    }
}
