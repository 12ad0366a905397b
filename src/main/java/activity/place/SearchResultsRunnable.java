/*
 * Runs on the UI thread after PlaceSearchThread has replaced currentPlaces, sending the new places
 * to the main-screen map and then showing the list. On NewMainActivity with a category key set,
 * the key picks the MapFragment display method. The banner list is reset to the fragment's one
 * banner, and a random ad position is appended. The list display, loading and visibility steps run
 * even when currentPlaces is null, and reloadRequested and hasCachedData mark the search as
 * completed.
 */
package activity.place;

import activity.NewMainActivity;
import lib.api.categories.PlacesApi;
import ui.custom.MapFragment;

import java.util.Random;

import org.apache.commons.lang3.StringUtils;

/**
 * 查詢完資料後同步動作
 *
 */
class SearchResultsRunnable implements Runnable {
	final PlaceSearchThread searchThread;

	SearchResultsRunnable(PlaceSearchThread placeListFragment) {
		this.searchThread = placeListFragment;
	}

	@Override
	public void run() {
		if (PlaceListFragment.currentPlaces != null) {
			// Only the main activity's current fragment is cast to MapFragment; other hosts skip
			// the map and banner work.
			if (searchThread.fragment.getActivity() instanceof NewMainActivity) {

				// 主頁查詢結果才刷新Map上的景點圖編
				if (searchThread.fragment.categoryKey != null) {
					// category based entities
					((MapFragment) ((NewMainActivity) searchThread.fragment
							.getActivity()).getCurrentFragment())
							.setSearchAreaVisible(true);

					// The key is checked in this order: popular, trending, keywords (drawn with
					// showTrending), a digit-only key taken as a category id, then check-in or
					// review mode for any other key.
					if (searchThread.fragment.categoryKey.equals("popular")) {
						// popular places
						((MapFragment) ((NewMainActivity) searchThread.fragment
								.getActivity()).getCurrentFragment())
								.showPopular(PlaceListFragment.currentPlaces,
										searchThread.fragment.new InfoWindowClickHandler());
					} else if (searchThread.fragment.categoryKey
							.equals("trending")) {
						// trending places
						((MapFragment) ((NewMainActivity) searchThread.fragment
								.getActivity()).getCurrentFragment())
								.showTrending(PlaceListFragment.currentPlaces,
										searchThread.fragment.new InfoWindowClickHandler());
					} else if (searchThread.fragment.categoryKey
							.equals("keywords")) {
						// set markers
						((MapFragment) ((NewMainActivity) searchThread.fragment
								.getActivity()).getCurrentFragment())
								.showTrending(PlaceListFragment.currentPlaces,
										searchThread.fragment.new InfoWindowClickHandler());
					} else if (StringUtils
							.isNumeric(searchThread.fragment.categoryKey)) {
						// isNumeric admits digits only, so a key such as "5" becomes category 5.
						int categoryInt = Integer
								.parseInt(searchThread.fragment.categoryKey);
						// category based places

						((MapFragment) ((NewMainActivity) searchThread.fragment
								.getActivity()).getCurrentFragment())
								.showCategory(
										categoryInt,
										PlaceListFragment.currentPlaces,
										searchThread.fragment.new InfoWindowClickHandler());

					} else if (searchThread.fragment.mode
							.equals(PlacesApi.EntryType.CHECKIN)
							|| searchThread.fragment.mode.equals(PlacesApi.EntryType.REVIEW)) {
						// normal places / reviews
						((MapFragment) ((NewMainActivity) searchThread.fragment
								.getActivity()).getCurrentFragment())
								.showNormal(PlaceListFragment.currentPlaces,
										searchThread.fragment.new InfoWindowClickHandler());
					}

				}

				// add ad banner after items
				searchThread.fragment.banners.clear();
				// Clearing first leaves exactly one banner. nextInt(20)+1 yields 1 to 20, so a
				// draw of 19 puts the ad at position 20.
				searchThread.fragment.banners
						.add(searchThread.fragment.banner);

				// get random number between 1 and 20
				int bannerLocation1 = new Random().nextInt(20) + 1;

				// add banner location to array
				searchThread.fragment.adPositions.add(bannerLocation1);
			}

		}
		// show listview
		searchThread.fragment.applyDisplayType(true,
				searchThread.fragment.displayType);

		searchThread.fragment.refreshListView();

		// The loading indicator is hidden before the list is shown, on every run, including when
		// no places were parsed.
		searchThread.fragment.setLoadingVisible(false);
		searchThread.fragment.setListVisible(true);
		// 已重整, 重整參數狀態改為false
		searchThread.fragment.reloadRequested = false;

		// set hasData flag
		searchThread.fragment.hasCachedData = true;
	}
}
