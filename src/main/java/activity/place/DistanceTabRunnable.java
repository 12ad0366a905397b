/*
 * Runs on the UI thread after a distance-tab click, highlighting the distance tab and dimming the
 * time tab before reloading the list in distance order.
 */
package activity.place;

import com.taiwanyo.places.android.newversion.R;

class DistanceTabRunnable implements Runnable {
    final DistanceTabClickListener clickListener;

    DistanceTabRunnable(DistanceTabClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run()
    {
        clickListener.fragment.distanceTab.setBackgroundResource(R.drawable.leaderboard_list_swap_button_left);
        clickListener.fragment.timeTab.setBackgroundResource(R.drawable.leaderboard_list_swap_button_right_white);
        clickListener.fragment.distanceTab.setTextColor(clickListener.fragment.getResources().getColor(
                R.color.text_color_white));
        clickListener.fragment.timeTab.setTextColor(clickListener.fragment.getResources().getColor(R.color.text_color_blue_dark));
        // With append false, changeSortOrder resets paging and loads from the start; the list is
        // then hidden and the spinner shown until refreshList makes the list visible again.
        clickListener.fragment.changeSortOrder(false, "Distance");
        clickListener.fragment.setListVisible(false);
        clickListener.fragment.setProgressVisible(true);
    }
}
