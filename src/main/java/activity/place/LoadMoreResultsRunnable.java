/*
 * Runs on the UI thread after a load-more thread has appended a page to the shared currentPlaces.
 * It sends the whole grown list to the main-screen map and then refreshes the list. The map step
 * follows the same category key and mode branches as the first-search runnables. No banner or ad
 * position is added here, since the load-more thread appends its own ad position before fetching.
 * The loading and list-visibility flags are left unchanged.
 */
package activity.place;

import activity.NewMainActivity;
import lib.api.categories.PlacesApi;
import ui.custom.MapFragment;

import org.apache.commons.lang3.StringUtils;

/**
 * 處理更多筆景點
 * 
 *有更多的景點資訊時,更新目前選取的在地圖上呈現
 *
 */
class LoadMoreResultsRunnable implements Runnable {
	final PlaceLoadMoreThread loadThread;

	LoadMoreResultsRunnable(PlaceLoadMoreThread placeListFragment) {
		this.loadThread = placeListFragment;
	}

	@Override
	public void run() {
		if (PlaceListFragment.currentPlaces != null) {
			 // Only on the main activity is the current fragment cast to MapFragment; other hosts
			 // go straight to the list update.
			 if (loadThread.fragment.getActivity() instanceof NewMainActivity){
				 //主頁才作Map景點選取的修改
				if (loadThread.fragment.categoryKey != null) {
					// category based entities
					((MapFragment) ((NewMainActivity) loadThread.fragment
							.getActivity()).getCurrentFragment())
							.setSearchAreaVisible(true);

					// The key is checked in this order: popular, trending, keywords (drawn with
					// showTrending), a digit-only key taken as a category id, then check-in or
					// review mode for any other key.
					if (loadThread.fragment.categoryKey.equals("popular")) {
						// popular places
						((MapFragment) ((NewMainActivity) loadThread.fragment
								.getActivity()).getCurrentFragment())
								.showPopular(PlaceListFragment.currentPlaces,
										loadThread.fragment.new InfoWindowClickHandler());
					} else if (loadThread.fragment.categoryKey
							.equals("trending")) {
						// trending places
						((MapFragment) ((NewMainActivity) loadThread.fragment
								.getActivity()).getCurrentFragment())
								.showTrending(PlaceListFragment.currentPlaces,
										loadThread.fragment.new InfoWindowClickHandler());
					} else if (loadThread.fragment.categoryKey
							.equals("keywords")) {
						// keywords places
						((MapFragment) ((NewMainActivity) loadThread.fragment
								.getActivity()).getCurrentFragment())
								.showTrending(PlaceListFragment.currentPlaces,
										loadThread.fragment.new InfoWindowClickHandler());
					} else if (StringUtils
							.isNumeric(loadThread.fragment.categoryKey)) {
						// isNumeric admits digits only, so a key such as "7" becomes category 7.
						int categoryInt = Integer
								.parseInt(loadThread.fragment.categoryKey);
						// category based places
						((MapFragment) ((NewMainActivity) loadThread.fragment
								.getActivity()).getCurrentFragment())
								.showCategory(
										categoryInt,
										PlaceListFragment.currentPlaces,
										loadThread.fragment.new InfoWindowClickHandler());
					} else if (loadThread.fragment.mode
							.equals(PlacesApi.EntryType.CHECKIN)
							|| loadThread.fragment.mode.equals(PlacesApi.EntryType.REVIEW)) {
						// normal places / reviews
						((MapFragment) ((NewMainActivity) loadThread.fragment
								.getActivity()).getCurrentFragment())
								.showNormal(PlaceListFragment.currentPlaces,
										loadThread.fragment.new InfoWindowClickHandler());
					}

				}
			}
		}
		// set up listadapter
		loadThread.fragment.applyDisplayType(false,
				loadThread.fragment.displayType);

		// applyDisplayType gets false here, unlike the true passed after a first search. The list
		// is then redrawn with the appended places.
		loadThread.fragment.refreshListView();
	}
}
