/*
 * Posted to the UI thread when a load-more request fails: it marks the fragment's load as failed
 * and redraws its list.
 */
package activity.place;

/**
 * 載入更多景點失敗
 */
class LoadMoreFailedRunnable implements Runnable {
	final PlaceLoadMoreThread loadThread;

	LoadMoreFailedRunnable(PlaceLoadMoreThread placeListFragment) {
		this.loadThread = placeListFragment;
	}

	@Override
	public void run() {
		loadThread.fragment.onLoadFailed();
		loadThread.fragment.refreshListView();
	}
}
