/*
 * Runs on the UI thread after PlaceListLoadThread appends a page. When the host is a
 * NewMainActivity and categoryKey is set, it shows the search-area control on the current fragment
 * and redraws map markers for the whole shared list, in a style chosen by the key. The current
 * fragment must then be a MapFragment, or the casts throw. In every case it finishes by reapplying
 * the display type with false as the first argument and refreshing the list view.
 */
package activity.place;

import activity.NewMainActivity;

import lib.api.categories.PlacesApi;

import org.apache.commons.lang3.StringUtils;

import ui.custom.MapFragment;

class PlaceListUpdateRunnable implements Runnable {
	final PlaceListLoadThread loadThread;
	
	PlaceListUpdateRunnable(PlaceListLoadThread loadThread) {
		this.loadThread = loadThread;
	}

	@Override
	public void run() {
		if(PlaceListFragment.currentPlaces != null && loadThread.listFragment.getActivity() instanceof NewMainActivity){
			// The mode-based showNormal branch is reached only for a non-null key that is none of
			// popular, trending, keywords or all digits; a null key draws no markers.
			if(loadThread.listFragment.categoryKey != null){
				
				((MapFragment) ((NewMainActivity) loadThread.listFragment.getActivity()).getCurrentFragment()).setSearchAreaVisible(true);
				
				// Each branch passes a new InfoWindowClickHandler bound to the list fragment, so
				// marker taps are handled by that fragment.
				if(loadThread.listFragment.categoryKey.equals("popular")){
					((MapFragment) ((NewMainActivity) loadThread.listFragment.getActivity()).getCurrentFragment()).showPopular(PlaceListFragment.currentPlaces, loadThread.listFragment.new InfoWindowClickHandler());
				}else if(loadThread.listFragment.categoryKey.equals("trending")){
					((MapFragment) ((NewMainActivity) loadThread.listFragment.getActivity()).getCurrentFragment()).showTrending(PlaceListFragment.currentPlaces, loadThread.listFragment.new InfoWindowClickHandler());
				}else if(loadThread.listFragment.categoryKey.equals("keywords")){
					((MapFragment) ((NewMainActivity) loadThread.listFragment.getActivity()).getCurrentFragment()).showTrending(PlaceListFragment.currentPlaces, loadThread.listFragment.new InfoWindowClickHandler());
				}else if(StringUtils.isNumeric(loadThread.listFragment.categoryKey)){
					// Only all-digit keys reach parseInt, so keys such as "popular" never get
					// here.
					int categoryKey = Integer.parseInt(loadThread.listFragment.categoryKey);
					((MapFragment) ((NewMainActivity) loadThread.listFragment.getActivity()).getCurrentFragment()).showCategory(categoryKey, PlaceListFragment.currentPlaces, loadThread.listFragment.new InfoWindowClickHandler());
				}else if(loadThread.listFragment.mode.equals(PlacesApi.EntryType.CHECKIN) || loadThread.listFragment.mode.equals(PlacesApi.EntryType.REVIEW)){
					((MapFragment) ((NewMainActivity) loadThread.listFragment.getActivity()).getCurrentFragment()).showNormal(PlaceListFragment.currentPlaces, loadThread.listFragment.new InfoWindowClickHandler());
				}
				
			}
		}
		// These run even when no markers were drawn, so the list always picks up the appended
		// places.
		loadThread.listFragment.applyDisplayType(false, loadThread.listFragment.displayType);
		loadThread.listFragment.refreshListView();

	}						
}
