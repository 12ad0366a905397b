/*
 * After a failed page load, stops the list's refresh and load-more indicators on the UI thread.
 */
package activity.user;

class FansLoadMoreFailRunnable implements Runnable {
    final FansLoadMoreTask task;
    FansLoadMoreFailRunnable(FansLoadMoreTask task) {
        this.task = task;
    }
    @Override
    public void run() {
            task.fragment.finishLoading();
    }
}
