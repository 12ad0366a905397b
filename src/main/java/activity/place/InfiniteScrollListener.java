package activity.place;

import android.widget.AbsListView;

class InfiniteScrollListener implements AbsListView.OnScrollListener {
	final PlaceListFragment listFragment;

	InfiniteScrollListener(PlaceListFragment listFragment) {
		this.listFragment = listFragment;		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		//Do nothing
	}

	/**
	 * pageNumber remembers the item count that last triggered a load, so each list size loads more
	 * at most once. For example, 20 items with the first visible at 6 leave 14 below, which
	 * triggers a load.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		//load the next page when fewer than 15 items remain below the first visible one
		if(listFragment.pageNumber != totalItemCount && totalItemCount != 0 && totalItemCount - firstVisibleItem < 15){
			listFragment.pageNumber = totalItemCount;
			listFragment.onLoadMore();
		}

	}
}
