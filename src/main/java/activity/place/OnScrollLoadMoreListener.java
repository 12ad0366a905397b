package activity.place;

import android.view.View;
import android.widget.AbsListView;

class OnScrollLoadMoreListener implements AbsListView.OnScrollListener {
	final ReviewedPlaceListFragment fragment;

	OnScrollLoadMoreListener(ReviewedPlaceListFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// 距离下方15个item自动加载, but not while the list is hidden for a reload of the first page
		if (view.getVisibility() == View.VISIBLE && fragment.lastLoadedCount != totalItemCount && totalItemCount != 0
				&& totalItemCount - firstVisibleItem < 15) {
			// Recording the total first stops later scroll events at this count from asking again.
			// E.g. 30 items, first visible 16: 14 remain, so one request.
			fragment.lastLoadedCount = totalItemCount;
			// 自动调用加载更多
			fragment.setSortMode(true, fragment.sortMode);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

}
