/*
 * Runs on the UI thread after a distance tab click, reaching the fragment through the listener
 * that posted it. It restyles both tabs with distance selected, swaps the list for the progress
 * spinner, clears pendingLoad, and then reloads with the fragment's current firstLoad flag.
 */
package activity.trips;

import com.taiwanyo.places.android.newversion.R;

class DistanceTabRunnable implements Runnable {
    final DistanceTabClickListener listener;

    DistanceTabRunnable(DistanceTabClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.fragment.showInDistance.setBackgroundResource(R.drawable.leaderboard_list_swap_button_left);
        this.listener.fragment.showInTime.setBackgroundResource(R.drawable.leaderboard_list_swap_button_right_white);
        this.listener.fragment.showInDistance.setTextColor(this.listener.fragment.getResources().getColor(R.color.text_color_white));
        this.listener.fragment.showInTime.setTextColor(this.listener.fragment.getResources().getColor(R.color.text_color_blue_dark));
        this.listener.fragment.setListVisible(false);
        this.listener.fragment.setProgressVisible(true);
        this.listener.fragment.pendingLoad = false;
        this.listener.fragment.loadTrips(this.listener.fragment.firstLoad);
    }
}
