/*
 * Runnable that switches the review fragment between its loading bar and its body layout on the UI
 * thread. The constructor flag decides which one is shown.
 */
package activity.place;

import android.view.View;

class LoadingVisibilityTask implements Runnable {
    final PlaceReviewListFragment fragment;
    private final boolean visible;

    LoadingVisibilityTask(PlaceReviewListFragment fragment, boolean visible) {
        this.fragment = fragment;
        this.visible = visible;
    }

    /**
     * The loading bar and body are always shown one at a time.
     */
    @Override
    public void run() {
        // True shows the loading bar. The early return keeps the lines below from hiding it again.
        if (this.visible) {
            this.fragment.loadingBar.setVisibility(View.VISIBLE);
            this.fragment.bodyLayout.setVisibility(View.GONE);
            return;
        }
        this.fragment.loadingBar.setVisibility(View.GONE);
        this.fragment.bodyLayout.setVisibility(View.VISIBLE);
    }
}
