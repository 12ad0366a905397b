/*
 * Marks the owning list fragment's load as failed, redraws the list only when refresh is false,
 * and always hides the loading indicator.
 */
package activity.place;

/**
 * 執行查詢完景點列表後的動作
 * 
 *
 */
class RefreshRunnable implements Runnable {
	final PlaceListRefreshThread owner;
	private final boolean refresh;

	/**
	 * 執行查詢完景點列表後的動作
	 */
	RefreshRunnable(PlaceListRefreshThread placeListFragment, boolean refresh) {
		this.owner = placeListFragment;
		this.refresh = refresh;
	}

	@Override
	public void run() {
		this.owner.listFragment.onLoadFailed();
		if (!this.refresh) {
			this.owner.listFragment.refreshListView();
		}
		this.owner.listFragment.setLoadingVisible(false);
	}
}
