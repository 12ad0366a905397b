/*
 * Runs on the UI thread after a search reply is not OK, and only hides the loading indicator of
 * the search thread's fragment.
 */
package activity.place;

/**
 * 找不到資料
 * 
 *
 */
class EmptyResultRunnable implements Runnable {
	final PlaceSearchThread searchThread;

	EmptyResultRunnable(PlaceSearchThread placeListFragment) {
		this.searchThread = placeListFragment;
	}

	@Override
	public void run() {
		searchThread.fragment.setLoadingVisible(false);
	}
}
