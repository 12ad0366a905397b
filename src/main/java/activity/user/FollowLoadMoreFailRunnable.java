/*
 * After a failed page load, stops the list's refresh and load-more indicators on the UI thread.
 */
package activity.user;

class FollowLoadMoreFailRunnable implements Runnable {
    final FollowLoadMoreTask task;
    FollowLoadMoreFailRunnable(FollowLoadMoreTask task) {
        this.task = task;
    }
    @Override
    public void run() {
            task.fragment.finishLoading();
    }
}
