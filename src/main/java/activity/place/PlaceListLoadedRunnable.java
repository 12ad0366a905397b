/*
 * Runs on the UI thread when a CheckinListLoadThread load finishes: applies the fragment's format
 * with true and ends loading. firstLoad is cleared last, so code run by those two calls still sees
 * it as true.
 */
package activity.place;

import activity.NewMainActivity;

class PlaceListLoadedRunnable implements Runnable {

	final CheckinListLoadThread owner;

	PlaceListLoadedRunnable(CheckinListLoadThread owner) {
		this.owner = owner;
	}

	@Override
	public void run()
	{
		if (PlaceCheckinListFragment.checkins != null)
		{
			boolean isMainMenu = owner.fragment.getActivity() instanceof NewMainActivity;
		}
		owner.fragment.applyFormat(true, owner.fragment.format);
		owner.fragment.onLoadComplete();
		owner.fragment.firstLoad = false;
	}
}
