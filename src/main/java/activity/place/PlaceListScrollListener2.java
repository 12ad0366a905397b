package activity.place;

import android.view.View;
import android.widget.AbsListView;

class PlaceListScrollListener2 implements AbsListView.OnScrollListener {
	final FavoritePlaceListFragment owner;

	PlaceListScrollListener2(FavoritePlaceListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstItemIndex, int visibleItemCount, int totalItemCount) {
		// Fires once per distinct item count. The request is sent when fewer than 15 items lie
		// from the first visible item onward, e.g. total 20 with first index 6 gives 14.
		// Nothing is asked while the list is hidden for a reload of the first page, whose rows it
		// would repeat.
		if (view.getVisibility() == View.VISIBLE && owner.lastScrollTotal != totalItemCount) {
			if (totalItemCount == 0)
				return;
			if ((totalItemCount - firstItemIndex) < 15) {
				owner.lastScrollTotal = totalItemCount;
				// The mode is unchanged and showProgress is true, so setSortMode routes to
				// onLoadMore.
				owner.setSortMode(true, owner.sortMode);
			}
		}
	}
}
