package activity.place;

import activity.NewMainActivity;

/**
 * Runs once a load has finished. It applies the format with the flag true and clears firstLoad
 * last, after onLoadComplete.
 */
class PlaceListLoadedRunnable implements Runnable {

	final PlaceListLoadThread owner;

	PlaceListLoadedRunnable(PlaceListLoadThread owner) {
		this.owner = owner;
	}

	@Override
	public void run()
	{
		if (PlaceCheckinListFragment.checkins != null)
		{
			boolean isMainMenu = owner.owner.getActivity() instanceof NewMainActivity;
		}
		owner.owner.applyFormat(true, owner.owner.format);
		owner.owner.onLoadComplete();
		owner.owner.firstLoad = false;
	}
}
