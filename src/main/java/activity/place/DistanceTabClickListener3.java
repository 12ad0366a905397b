package activity.place;

import android.view.View;

import com.taiwanyo.places.android.newversion.R;

class DistanceTabClickListener3 implements View.OnClickListener {
	final MayorshipPlaceListFragment owner;

	DistanceTabClickListener3(MayorshipPlaceListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// Switches only while Time is showing, with the styling of ApplyTimeSortRunnable mirrored;
		// the pull indicators stop on every tap.
		if (!owner.sortMode.equals("Distance") && owner.getActivity() != null) {
			owner.distanceTab.setBackgroundResource(R.drawable.leaderboard_list_swap_button_left);
			owner.timeTab.setBackgroundResource(R.drawable.leaderboard_list_swap_button_right_white);
			owner.distanceTab.setTextColor(owner.getResources().getColor(R.color.text_color_white));
			owner.timeTab.setTextColor(owner.getResources().getColor(R.color.text_color_blue_dark));
			owner.setSortMode(false, "Distance");
		}
		owner.stopListRefresh();
	}
}
