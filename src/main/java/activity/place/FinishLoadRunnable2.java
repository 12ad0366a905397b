/*
 * Posted to the UI thread by FirstPageLoadThread after a failed first-page fetch. It reports the
 * failure to the fragment and, unless the fragment is being closed, stops the list indicators.
 */
package activity.place;

// runs when FirstPageLoadThread could not load
class FinishLoadRunnable2 implements Runnable {

	final FirstPageLoadThread loader;
	/**
	 * Holds FirstPageLoadThread's close-on-fail flag; when it is true the fragment is being
	 * removed, so its indicators are left alone.
	 */
	private final boolean reloadNeeded;

	FinishLoadRunnable2(FirstPageLoadThread loader, boolean reloadNeeded) {
		super();
		this.loader = loader;
		this.reloadNeeded = reloadNeeded;
	}

	@Override
	public void run() {
		loader.fragment.onLoadFailed();
		if (!reloadNeeded) {
			loader.fragment.stopListLoading();
		}
	}

}
