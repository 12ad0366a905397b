package activity.place;

import android.view.View;
import android.widget.AbsListView;

/**
 * Requests the next page as the list nears its end.
 */
class PlaceListScrollListener implements AbsListView.OnScrollListener {
    final CheckinedPlaceListFragment fragment;

    PlaceListScrollListener(CheckinedPlaceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        // Fires when fewer than 15 rows lie past the first visible one and the count changed since
        // the last request. With 20 rows and the first visible at 6, 14 < 15 triggers once. It
        // does not trigger again until the list grows, nor while the list is hidden for a reload of
        // the first page, whose rows it would repeat.
        if (view.getVisibility() == View.VISIBLE && fragment.loadedCount != totalItemCount && totalItemCount != 0 && totalItemCount
                - firstVisibleItem < 15)
        {
            fragment.loadedCount = totalItemCount;
            // append true with the unchanged order takes the load-more path.
            fragment.changeSortOrder(true, fragment.sortBy);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
    }
}
