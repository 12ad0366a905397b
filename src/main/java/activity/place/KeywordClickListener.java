package activity.place;

import activity.NewMainActivity;

import android.view.View;

class KeywordClickListener implements View.OnClickListener {
	
	final PlaceCheckinListFragment.PlaceCheckinListAdapter owner;
	
	private final String keyword;

	KeywordClickListener(PlaceCheckinListFragment.PlaceCheckinListAdapter owner, String keyword) {
		this.owner = owner;
		this.keyword = keyword;
	}

	/**
	 * Opens unique checkins for this keyword. The fragment's activity must be a NewMainActivity,
	 * or the cast throws.
	 */
	@Override
	public void onClick(View v)
	{
		((NewMainActivity) owner.fragment.getActivity())
		.showPlaceUniqueCheckins(owner.fragment.checkinType);
	}

}
