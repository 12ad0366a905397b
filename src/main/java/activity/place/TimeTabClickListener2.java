/*
 * Switches the favorites list to time order when the time tab is tapped while distance order is
 * active, then resets the list's refresh and load-more state.
 */
package activity.place;

import android.view.View;

class TimeTabClickListener2 implements View.OnClickListener {
	final FavoritePlaceListFragment owner;

	TimeTabClickListener2(FavoritePlaceListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View arg0) {
		if (!owner.sortByTime && owner.getActivity() != null) {
			owner.sortByTime = true;
			owner.getActivity().runOnUiThread(new TimeTabUiRunnable(this));
		}
		owner.resetListState();
	}
}
