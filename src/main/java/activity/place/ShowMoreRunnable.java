/*
 * UI-thread success step for LoadMoreThread: it notifies the existing adapter of the appended rows
 * instead of rebuilding it, then stops the refresh and load-more indicators.
 */
package activity.place;

import activity.NewMainActivity;

import ui.custom.MapFragment;

//runnable for LoadMoreThread
class ShowMoreRunnable implements Runnable {

	final LoadMoreThread loader;

	ShowMoreRunnable(LoadMoreThread loader) {
		super();
		this.loader = loader;
	}

	@Override
	public void run() {

		if (PlaceUniqueCheckinListFragment.checkins == null) {
		} else {
			if (loader.fragment.getActivity() instanceof NewMainActivity && ((NewMainActivity) loader.fragment.getActivity()).getActiveFragment() instanceof MapFragment
					&& loader.fragment.filterType != null
					&& !loader.fragment.filterType
							.equals("popular")
					&& !loader.fragment.filterType
							.equals("trending")
					&& loader.fragment.filterType.equals("keywords")) {
			}
		}

		// recreate false keeps the current adapter, so the list is updated in place. refreshList
		// still clears the photo cache, so rebound rows download their photos again.
		loader.fragment.refreshList(false, loader.fragment.displayFormat);

		loader.fragment.stopListLoading();
	}

}
