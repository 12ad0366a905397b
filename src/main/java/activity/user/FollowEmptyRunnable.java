/*
 * Runs on the UI thread after a failed first load of followed users. It sets the empty-state
 * message and makes the empty image and text visible.
 */
package activity.user;

import android.view.View;

class FollowEmptyRunnable implements Runnable {
    final FollowLoadTask task;
    FollowEmptyRunnable(FollowLoadTask task) {
        this.task = task;
    }
    @Override
    public void run() {
            task.fragment.emptyText.setText("沒有您的追蹤喔！\n");
            task.fragment.emptyImage.setVisibility(View.VISIBLE);
            task.fragment.emptyText.setVisibility(View.VISIBLE);
    }
}
