/*
 * Scroll listener for a TwoWayView whose two callbacks are empty. Attaching it gives the view a
 * listener that ignores every scroll-state and position change.
 */
package activity.user;

import org.lucasr.twowayview.TwoWayView;

class EmptyTwoWayViewListener implements TwoWayView.OnScrollListener {
    final BadgeAwardListFragment owner;

    EmptyTwoWayViewListener(BadgeAwardListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(TwoWayView twoWayView, int scrollState) {
    }

    @Override
    public void onScroll(TwoWayView twoWayView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
