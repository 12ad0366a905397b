/*
 * Runs on the UI thread after a list refresh thread finishes, sending the shared currentPlaces to
 * the main-screen map and then showing the list. When the host is NewMainActivity and a category
 * key is set, the key picks which MapFragment display method receives the places. The banner list
 * is then reset to the fragment's single banner, and a random ad position is appended. The display
 * type, list refresh and visibility steps run even when currentPlaces is null, and reloadRequested
 * and hasCachedData record that a refresh has completed.
 */
package activity.place;

import activity.NewMainActivity;
import lib.api.categories.PlacesApi;
import ui.custom.MapFragment;

import java.util.Random;

import org.apache.commons.lang3.StringUtils;

/**
 * 查詢完景點之後更新目前選取的在地圖上呈現
 * 
 *
 */
class ListResultsRunnable implements Runnable {
	final PlaceListRefreshThread owner;

	ListResultsRunnable(PlaceListRefreshThread placeListFragment) {
		this.owner = placeListFragment;
	}

	@Override
	public void run() {
		if (PlaceListFragment.currentPlaces != null) {

			// Map and banner work happens only on the main activity, where getCurrentFragment() is
			// cast to MapFragment.
			if (this.owner.listFragment.getActivity() instanceof NewMainActivity) {
				// 主頁才執行
				if (this.owner.listFragment.categoryKey != null) {
					// category based entities
					((MapFragment) ((NewMainActivity) this.owner.listFragment
							.getActivity()).getCurrentFragment())
							.setSearchAreaVisible(true);

					// The key is checked in this order: popular, trending, keywords (drawn with
					// showTrending, like trending), an all-digit key taken as a category id, and
					// finally the mode check. The mode check only applies to any other key.
					if (this.owner.listFragment.categoryKey.equals("popular")) {
						// popular places
						((MapFragment) ((NewMainActivity) this.owner.listFragment
								.getActivity()).getCurrentFragment())
								.showPopular(PlaceListFragment.currentPlaces,
										this.owner.listFragment.new InfoWindowClickHandler());
					} else if (this.owner.listFragment.categoryKey
							.equals("trending")) {
						// trending places
						((MapFragment) ((NewMainActivity) this.owner.listFragment
								.getActivity()).getCurrentFragment())
								.showTrending(PlaceListFragment.currentPlaces,
										this.owner.listFragment.new InfoWindowClickHandler());
					} else if (this.owner.listFragment.categoryKey
							.equals("keywords")) {
						// keywords places
						((MapFragment) ((NewMainActivity) this.owner.listFragment
								.getActivity()).getCurrentFragment())
								.showTrending(PlaceListFragment.currentPlaces,
										this.owner.listFragment.new InfoWindowClickHandler());
					} else if (StringUtils.isNumeric(this.owner.listFragment.categoryKey)) {
						// StringUtils.isNumeric accepts digits only, so a key such as "12" becomes
						// category 12.
						int categoryInt = Integer.parseInt(this.owner.listFragment.categoryKey);
						// category based places
						((MapFragment) ((NewMainActivity) this.owner.listFragment
								.getActivity()).getCurrentFragment())
								.showCategory(
										categoryInt,
										PlaceListFragment.currentPlaces,
										this.owner.listFragment.new InfoWindowClickHandler());
					} else if (this.owner.listFragment.mode
							.equals(PlacesApi.EntryType.CHECKIN)
							|| this.owner.listFragment.mode.equals(PlacesApi.EntryType.REVIEW)) {
						// normal places / reviews
						((MapFragment) ((NewMainActivity) this.owner.listFragment
								.getActivity()).getCurrentFragment())
								.showNormal(PlaceListFragment.currentPlaces,
										this.owner.listFragment.new InfoWindowClickHandler());
					}

				}

				// add ad banner after items
				this.owner.listFragment.banners.clear();
				// The banner list is cleared first so it holds exactly one banner. nextInt(20)+1
				// gives 1 to 20, so a draw of 0 places the ad at position 1. adPositions is not
				// cleared here, so each refresh adds one more entry.
				this.owner.listFragment.banners
						.add(this.owner.listFragment.banner);

				// get random number between 1 and 20
				int bannerLocation = new Random().nextInt(20) + 1;

				// add banner location to array
				this.owner.listFragment.adPositions.add(bannerLocation);
			}

		}
		// show listview
		this.owner.listFragment.applyDisplayType(true,
				this.owner.listFragment.displayType);
		// The list is redrawn and the loading indicator hidden even when there were no places, so
		// the spinner is never left showing by this path.
		this.owner.listFragment.refreshListView();
		this.owner.listFragment.setLoadingVisible(false);
		this.owner.listFragment.setListVisible(true);
		// 已重整, 重整參數狀態改為false
		this.owner.listFragment.reloadRequested = false;

		// set hasData flag
		this.owner.listFragment.hasCachedData = true;

	}
}
