/*
 * Hides the fragment's progress spinner; onResume posts it on every resume after the first.
 */
package activity.place;

class ResumeProgressHideRunnable implements Runnable {
	final CheckinedPlaceListFragment fragment;

	ResumeProgressHideRunnable(CheckinedPlaceListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.setProgressVisible(false);
	}
}
