/*
 * Watches the list's scroll position and asks the fragment for another page near the bottom,
 * guarding against repeat requests for the same item count.
 */
package activity.place;

import android.widget.AbsListView;

class MoreScrollListener implements AbsListView.OnScrollListener {
    final MyMayorshipPlaceListFragment outer;
    MoreScrollListener(MyMayorshipPlaceListFragment  o2) {
        this.outer = o2;
    }

    @Override
    public void onScrollStateChanged (AbsListView view, int scrollState) {

    }
    // Loads the next page once fewer than 15 items remain below the first visible one.
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, with 20 items and the first visible at 6, 20 - 6 = 14 < 15 triggers a load.
        // Further scrolls at 20 items are ignored until the count changes.
        if((outer.lastLoadedCount != totalItemCount) && (totalItemCount != 0) && (totalItemCount - firstVisibleItem < 15) ) {
            outer.lastLoadedCount = totalItemCount;
            // Because the mode passed is the current sortBy, changeSort takes its load-more branch
            // rather than a full reload.
            outer.changeSort(true, outer.sortBy);
        }
    }
}
