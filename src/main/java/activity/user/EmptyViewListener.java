/*
 * Receives TwoWayView recycler callbacks for the badge award list and does nothing when a view
 * moves to the scrap heap.
 */
package activity.user;

import android.view.View;

import org.lucasr.twowayview.TwoWayView;

class EmptyViewListener implements TwoWayView.RecyclerListener {
    final BadgeAwardListFragment fragment;

    EmptyViewListener(BadgeAwardListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMovedToScrapHeap(View emptyView) {

    }
}
