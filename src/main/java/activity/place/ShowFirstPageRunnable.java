/*
 * UI-thread success step for FirstPageLoadThread: it binds a fresh adapter over the replaced list,
 * stops the list indicators and clears initialLoad.
 */
package activity.place;

import activity.NewMainActivity;

//runnable for FirstPageLoadThread
class ShowFirstPageRunnable implements Runnable {

	final FirstPageLoadThread loader;

	ShowFirstPageRunnable(FirstPageLoadThread loader) {
		super();
		this.loader = loader;
	}

	@Override
	public void run() {

		if (PlaceUniqueCheckinListFragment.checkins == null) {
		} else {
			if (!(loader.fragment.getActivity() instanceof NewMainActivity)) {
			} else {
			}
		}

		loader.fragment.refreshList(true, loader.fragment.displayFormat);
		loader.fragment.stopListLoading();
		// With initialLoad false, onResume keeps the fragment, and later failed reloads no longer
		// close it.
		loader.fragment.initialLoad = false;
	}

}
