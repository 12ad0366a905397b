package activity.trips;

import android.view.MotionEvent;
import android.view.View;

/**
 * Stops the trips list from intercepting touches that start or move on the header pager.
 */
class ScrollGuardListener implements View.OnTouchListener {
    final PhotoPagerSetupRunnable owner;

    ScrollGuardListener(PhotoPagerSetupRunnable owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Keep the parent list from stealing the gesture while it is on this view
        if ((event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN) && owner.fragment.placeScrollView != null) {
            owner.fragment.placeScrollView.requestDisallowInterceptTouchEvent(true);
        }
        // Returning false leaves the event for the view's own handling.
        return false;
    }
}
