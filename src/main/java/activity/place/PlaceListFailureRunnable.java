/*
 * Runs on the UI thread when a PlaceListFetchThread request fails: reports the failure to the list
 * fragment, then ends its loading state.
 */
package activity.place;

class PlaceListFailureRunnable implements Runnable {

	final PlaceListFetchThread owner;

	PlaceListFailureRunnable(PlaceListFetchThread owner) {
		this.owner = owner;
	}

	@Override
	public void run()
	{
		owner.owner.onLoadFailed();

		owner.owner.onLoadComplete();
		
	}
}
