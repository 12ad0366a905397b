/*
 * Runs on the UI thread after a successful PlaceListFetchThread page: applies the fragment's
 * format with false, unlike PlaceListLoadedRunnable, and then ends the loading state. It runs only
 * when the fetch found the fragment attached, resumed and not loadingMore.
 */
package activity.place;

import activity.NewMainActivity;

import ui.custom.MapFragment;

class PlaceListSuccessRunnable implements Runnable {

	final PlaceListFetchThread owner;

	PlaceListSuccessRunnable(PlaceListFetchThread owner) {
		this.owner = owner;
	}

	@Override
	public void run()
	{
		if (PlaceCheckinListFragment.checkins != null
				&& owner.owner.getActivity() instanceof NewMainActivity
				&& ((NewMainActivity) owner.owner.getActivity())
				.getActiveFragment() instanceof MapFragment
				&& owner.owner.placeId != null
				&& !owner.owner.placeId.equals("popular")
				&& !owner.owner.placeId.equals("trending"))
		{
			owner.owner.placeId.equals("keywords");
		}
			
		owner.owner.applyFormat(false, owner.owner.format);
		
		owner.owner.onLoadComplete();
		
	}
}
