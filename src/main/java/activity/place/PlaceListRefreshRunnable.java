package activity.place;

class PlaceListRefreshRunnable implements Runnable {

	final PlaceListLoadThread owner;
	private final boolean loaded;
	
	PlaceListRefreshRunnable(PlaceListLoadThread owner, boolean loaded) {
		this.owner = owner;
		this.loaded = loaded;
	}

	/**
	 * Loading state is always reset. onLoadComplete runs only when loaded is false.
	 */
	@Override
	public void run()
	{
		owner.owner.resetLoading();
		
		if (!loaded) {

			owner.owner.onLoadComplete();
		
		}
	}
}
