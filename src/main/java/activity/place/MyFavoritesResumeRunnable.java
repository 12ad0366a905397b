/*
 * Hides the progress indicator of the fragment it was built with, each time it runs.
 */
package activity.place;

class MyFavoritesResumeRunnable implements Runnable {
	final MyFavoritePlaceListFragment fragment;

	MyFavoritesResumeRunnable(MyFavoritePlaceListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.setProgressVisible(false);
	}
}
