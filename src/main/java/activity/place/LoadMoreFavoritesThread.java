package activity.place;

/**
 * Appends the next page of favourites after the ones already held.
 */
class LoadMoreFavoritesThread extends ReloadFavoritesThread {
	LoadMoreFavoritesThread(MyFavoritePlaceListFragment fragment) {
		super(fragment, true);
	}
}
