/*
 * Asks the fragment for the next page of reviews as the list nears its end.
 */
package activity.place;

import android.widget.AbsListView;

class ReviewScrollListener implements AbsListView.OnScrollListener {

    final UserprofileReviewedPlaceListFragment fragment;

    ReviewScrollListener(UserprofileReviewedPlaceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // no op
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {

        // Fires when fewer than 15 rows remain past the first visible one, and only once per list
        // size. Example: at 20 rows with row 6 first visible, 14 remain, so pageIndex becomes 20
        // and onLoadMore runs; further scrolls at 20 rows skip. An empty list never fires.
        if ((fragment.pageIndex != totalItemCount)
                && (totalItemCount != 0)
                && (totalItemCount - firstVisibleItem < 15)) {

            fragment.pageIndex = totalItemCount;
            fragment.onLoadMore();
        }
    }
}
