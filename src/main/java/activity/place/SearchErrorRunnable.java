/*
 * Posted by the search thread on a parse or API error; it only hides the fragment's loading
 * indicator.
 */
package activity.place;

/**
 * server回傳error
 * 
 *
 */
class SearchErrorRunnable implements Runnable {
	final PlaceSearchThread searchThread;

	SearchErrorRunnable(PlaceSearchThread placeListFragment) {
		this.searchThread = placeListFragment;
	}

	@Override
	public void run() {
		searchThread.fragment.setLoadingVisible(false);
	}
}
