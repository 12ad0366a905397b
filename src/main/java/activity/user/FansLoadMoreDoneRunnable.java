/*
 * Shows newly appended followers on the UI thread by notifying the existing adapter, then stops
 * the refresh and load-more indicators.
 */
package activity.user;

class FansLoadMoreDoneRunnable implements Runnable {
    final FansLoadMoreTask task;
    FansLoadMoreDoneRunnable(FansLoadMoreTask task) {
        this.task = task;
    }
    @Override
    public void run() {
        task.fragment.updateAdapter(false);
        task.fragment.finishLoading();
    }
}
