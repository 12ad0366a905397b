package activity.place;

import android.view.View;

class TimeTabClickListener3 implements View.OnClickListener {
	final MayorshipPlaceListFragment owner;

	TimeTabClickListener3(MayorshipPlaceListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// Switches only while Distance is showing; the pull indicators stop on every tap.
		if (!owner.sortMode.equals("Time") && owner.getActivity() != null) {
			owner.getActivity().runOnUiThread(new ApplyTimeSortRunnable(this));
		}
		owner.stopListRefresh();
	}
}
