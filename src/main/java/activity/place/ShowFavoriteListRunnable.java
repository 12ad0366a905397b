package activity.place;

/**
 * Shows the list and hides the progress indicator, on the UI thread.
 */
class ShowFavoriteListRunnable implements Runnable {
	final MyFavoritePlaceListFragment fragment;

	ShowFavoriteListRunnable(MyFavoritePlaceListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.setListVisible(true);
		fragment.setProgressVisible(false);
	}
}
