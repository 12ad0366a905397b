package activity.place;

import activity.NewMainActivity;

import android.view.View;

class KeywordClickListener implements View.OnClickListener {
	
	final PlaceCheckinListFragment.PlaceCheckinListAdapter owner;
	
	private final String userName;

	KeywordClickListener(PlaceCheckinListFragment.PlaceCheckinListAdapter owner, String userName) {
		this.owner = owner;
		this.userName = userName;
	}

	/**
	 * Opens the unique check-ins (visitors) of the list's place. The fragment's activity must be a
	 * NewMainActivity, or the cast throws.
	 */
	@Override
	public void onClick(View v)
	{
		((NewMainActivity) owner.fragment.getActivity())
		.showPlaceUniqueCheckins(owner.fragment.checkinType);
	}

}
