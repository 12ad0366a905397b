/*
 * Shows newly appended followed users on the UI thread by notifying the existing adapter, then
 * stops the refresh and load-more indicators.
 */
package activity.user;

class FollowLoadMoreDoneRunnable implements Runnable {
    final FollowLoadMoreTask task;
    FollowLoadMoreDoneRunnable(FollowLoadMoreTask task) {
        this.task = task;
    }
    @Override
    public void run() {
        task.fragment.updateAdapter(false);
        task.fragment.finishLoading();
    }
}
