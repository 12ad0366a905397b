/*
 * Runs on the UI thread after a time-tab click, highlighting the time tab and dimming the distance
 * tab before reloading the list in time order.
 */
package activity.place;

import com.taiwanyo.places.android.newversion.R;

class TimeTabRunnable implements Runnable {
    final TimeTabClickListener clickListener;

    TimeTabRunnable(TimeTabClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        clickListener.fragment.timeTab.setBackgroundResource(R.drawable.leaderboard_list_swap_button_right);
        clickListener.fragment.distanceTab.setBackgroundResource(R.drawable.leaderboard_list_swap_button_left_white);
        clickListener.fragment.distanceTab.setTextColor(clickListener.fragment.getResources().getColor(
                R.color.text_color_blue_dark));
        clickListener.fragment.timeTab.setTextColor(clickListener.fragment.getResources().getColor(R.color.text_color_white));
        // With append false, changeSortOrder resets paging and loads from the start; the list is
        // then hidden and the spinner shown until refreshList makes the list visible again.
        clickListener.fragment.changeSortOrder(false, "Time");
        clickListener.fragment.setListVisible(false);
        clickListener.fragment.setProgressVisible(true);
    }
}
