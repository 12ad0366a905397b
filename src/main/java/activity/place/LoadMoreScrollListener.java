package activity.place;

import android.view.View;
import android.widget.AbsListView;

class LoadMoreScrollListener implements AbsListView.OnScrollListener {
   final MyFavoritePlaceListFragment fragment;

   LoadMoreScrollListener(MyFavoritePlaceListFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onScrollStateChanged(AbsListView view, int scrollState) {
   }

   @Override
   public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
      // Load the next page when the end of the list comes near, but not while the list is hidden
      // for a reload of the first page, whose rows it would repeat.
      if (view.getVisibility() == View.VISIBLE && this.fragment.lastVisibleItem != totalItemCount && totalItemCount != 0 && totalItemCount - firstVisibleItem < 15) {
         // Recording the total makes each list size trigger at most one load. Example: 40 items
         // with the first visible at 26 leaves 14 rows, which is under 15, so it loads.
         this.fragment.lastVisibleItem = totalItemCount;
         // The same sort with forceLoad makes changeSort load the next page.
         this.fragment.changeSort(true, this.fragment.sortBy);
      }

   }
}
