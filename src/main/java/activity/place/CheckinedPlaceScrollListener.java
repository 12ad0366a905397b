package activity.place;

import android.widget.AbsListView;

/**
 * Triggers the next check-in page as the list nears its end.
 */
class CheckinedPlaceScrollListener implements AbsListView.OnScrollListener {
    final UserprofileCheckinedPlaceListFragment fragment;

    CheckinedPlaceScrollListener(UserprofileCheckinedPlaceListFragment owner) {
        fragment = owner;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // Load the next page when nearing the end of a list that has grown since the last request
        if (fragment.pageIndex != totalItemCount && totalItemCount != 0 &&
                totalItemCount - firstVisibleItem < 15) {

            // Remembers the requested size, so each list size triggers one load. At 30 items, it
            // loads once the first visible item passes 15.
            fragment.pageIndex = totalItemCount;
            fragment.onLoadMore();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
