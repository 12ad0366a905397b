/*
 * Hides the fragment's loading spinner; onResume posts it on every resume after the first.
 */
package activity.place;

class HideProgressOnRestoreRunnable implements Runnable {
	final FavoritePlaceListFragment owner;

	HideProgressOnRestoreRunnable(FavoritePlaceListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.setProgressVisible(false);
	}
}
