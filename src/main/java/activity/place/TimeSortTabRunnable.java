/*
 * Switches the reviewed-place fragment to time sorting on the UI thread. The time tab gets the
 * right-hand drawable with white text, and the distance tab the white left drawable with dark blue
 * text. The sort mode is set to "Time", and the list is hidden while the progress indicator shows.
 */
package activity.place;

import com.taiwanyo.places.android.newversion.R;

class TimeSortTabRunnable implements Runnable {
    final TimeTabClickListener4 sortPanel;

    TimeSortTabRunnable(TimeTabClickListener4 panel) {
        sortPanel = panel;
    }

    @Override
    public void run() {
        sortPanel.fragment.timeTab.setBackgroundResource(R.drawable.leaderboard_list_swap_button_right);
        sortPanel.fragment.distanceTab.setBackgroundResource(R.drawable.leaderboard_list_swap_button_left_white);
        sortPanel.fragment.distanceTab.setTextColor(
                sortPanel.fragment.getResources().getColor(R.color.text_color_blue_dark));
        sortPanel.fragment.timeTab.setTextColor(sortPanel.fragment.getResources().getColor(R.color.text_color_white));
        // Setting the mode before hiding the list keeps the mode change and the visibility changes
        // in one UI-thread step.
        sortPanel.fragment.setSortMode(false, "Time");
        sortPanel.fragment.setListVisible(false);
        sortPanel.fragment.setProgressVisible(true);
    }
}
