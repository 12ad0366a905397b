/*
 * Triggers paging on the home list as the user scrolls near the bottom; scroll-state changes are
 * ignored.
 */
package activity.home;

import android.widget.AbsListView;

class ListScrollListener implements AbsListView.OnScrollListener {

    final HomeFragment fragment;

    ListScrollListener(HomeFragment fragment) {

        this.fragment = fragment;

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Load more once, per item count, when the list nears its end
        if (fragment.lastTotalCount != totalItemCount && totalItemCount != 0 && totalItemCount - firstVisibleItem < 5) {
            // Recording the count stops repeats: with 30 items and item 26 first visible, 30 - 26
            // = 4 < 5 loads once, and no further load fires until the count changes.
            fragment.lastTotalCount = totalItemCount;
            fragment.loadMoreItems();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }
}
