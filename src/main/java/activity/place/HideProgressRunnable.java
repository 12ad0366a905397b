/*
 * Hides the fragment's loading spinner when run on the UI thread.
 */
package activity.place;

class HideProgressRunnable implements Runnable {
	final FavoritePlaceListFragment owner;

	HideProgressRunnable(FavoritePlaceListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.setProgressVisible(false);
	}
}
