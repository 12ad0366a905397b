/*
 * Switches the favorites list to distance order when the distance tab is tapped while time order
 * is active, then resets the list's refresh and load-more state.
 */
package activity.place;

import android.view.View;

class DistanceTabClickListener2 implements View.OnClickListener {
	final FavoritePlaceListFragment owner;

	DistanceTabClickListener2(FavoritePlaceListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View arg0) {
		if (owner.sortByTime && owner.getActivity() != null) {
			owner.sortByTime = false;
			owner.getActivity().runOnUiThread(new DistanceTabUiRunnable(this));
		}
		owner.resetListState();
	}
}
