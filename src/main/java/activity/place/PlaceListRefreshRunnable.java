/*
 * Reports a failed load to the list fragment. It also ends the loading state, unless the loaded
 * flag given at construction is true.
 */
package activity.place;

class PlaceListRefreshRunnable implements Runnable {

	final CheckinListLoadThread owner;
	private final boolean loaded;
	
	PlaceListRefreshRunnable(CheckinListLoadThread owner, boolean loaded) {
		this.owner = owner;
		this.loaded = loaded;
	}

	@Override
	public void run()
	{
		owner.fragment.onLoadFailed();
		
		if (!loaded) {

			owner.fragment.onLoadComplete();
		
		}
	}
}
