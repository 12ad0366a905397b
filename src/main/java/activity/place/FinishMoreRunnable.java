/*
 * Posted to the UI thread after a failed load-more fetch: it reports the failure, then stops both
 * the refresh and load-more indicators.
 */
package activity.place;

// runs when LoadMoreThread could not load
class FinishMoreRunnable implements Runnable {

	final LoadMoreThread loader;

	FinishMoreRunnable(LoadMoreThread loader) {
		super();
		this.loader = loader;
	}

	@Override
	public void run() {
		loader.fragment.onLoadFailed();
		loader.fragment.stopListLoading();

	}

}
