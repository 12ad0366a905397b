/*
 * Click handler set on each check-in row. It opens the profile of the username captured when the
 * row was bound, through the NewMainActivity reached via the adapter's fragment.
 */
package activity.place;

import activity.NewMainActivity;

import android.view.View;

class ShowUserProfileListener implements View.OnClickListener {

	final PlaceUniqueCheckinListFragment.CheckinListAdapter adapter;
	private final String userName;

	ShowUserProfileListener(
			PlaceUniqueCheckinListFragment.CheckinListAdapter adapter,
			String userName) {
		this.adapter = adapter;
		this.userName = userName;
	}

	@Override
	public void onClick(View v) {
		((NewMainActivity) adapter.fragment.getActivity())
				.showUserProfile(userName);
	}
}
