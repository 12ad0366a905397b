/*
 * Calls the fragment's loadMore when the list nears its end. It records lastTotalItemCount in the
 * fragment so that each total item count triggers at most one load.
 */
package activity.place;

import android.widget.AbsListView;

class NewsFeedScrollListener implements AbsListView.OnScrollListener {
	final NewsFeedListFragment fragment;
	
	NewsFeedScrollListener(NewsFeedListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// load more once fewer than 15 items remain below the first visible one
		if (fragment.lastTotalItemCount != totalItemCount && totalItemCount != 0
				&& totalItemCount - firstVisibleItem < 15) {
			// The total is recorded first, so later scroll events at the same count do not load
			// again. For example, 40 items with item 26 first visible leaves 14 below, which is
			// fewer than 15, so it loads.
			fragment.lastTotalItemCount = totalItemCount;
			fragment.loadMore();
		}
	}
}
