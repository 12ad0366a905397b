/*
 * Hides the fragment's progress spinner when run on the UI thread.
 */
package activity.place;

class ProgressHideRunnable implements Runnable {
	final CheckinedPlaceListFragment fragment;

	ProgressHideRunnable(CheckinedPlaceListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.setProgressVisible(false);
	}
}
