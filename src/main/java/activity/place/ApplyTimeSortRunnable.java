/*
 * Marks the time tab as selected on the owner fragment's header by swapping both tabs' backgrounds
 * and text colors. It then switches the owner to the "Time" sort, hides its progress view and
 * shows its loading view.
 */
package activity.place;

import com.taiwanyo.places.android.newversion.R;

class ApplyTimeSortRunnable implements Runnable {
    /**
     * Gives access to the listener's owner fragment, whose tabs and sort are changed here.
     */
    final TimeTabClickListener3 outer;
    ApplyTimeSortRunnable(TimeTabClickListener3 o3) {
        this.outer = o3;
    }
    @Override
    public void run() {
        outer.owner.timeTab.setBackgroundResource(R.drawable.leaderboard_list_swap_button_right);
        outer.owner.distanceTab.setBackgroundResource(R.drawable.leaderboard_list_swap_button_left_white);
        outer.owner.distanceTab.setTextColor(outer.owner.getResources().getColor(R.color.text_color_blue_dark));
        outer.owner.timeTab.setTextColor(outer.owner.getResources().getColor(R.color.text_color_white));
        outer.owner.setSortMode(false, "Time");
        outer.owner.setProgressVisible(false);
        outer.owner.setLoadingVisible(true);
    }
}
