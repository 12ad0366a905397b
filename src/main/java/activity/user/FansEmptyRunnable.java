/*
 * Runs on the UI thread after a failed first follower load. It sets the empty-state message and
 * makes the empty image and text visible.
 */
package activity.user;

import android.view.View;

class FansEmptyRunnable implements Runnable {
    final FansLoadTask task;
    FansEmptyRunnable(FansLoadTask task) {
        this.task = task;
    }
    @Override
    public void run() {
            task.fragment.emptyText.setText("沒有您的通知喔\n趕快去交朋友吧");
            task.fragment.emptyImage.setVisibility(View.VISIBLE);
            task.fragment.emptyText.setVisibility(View.VISIBLE);
    }
}
