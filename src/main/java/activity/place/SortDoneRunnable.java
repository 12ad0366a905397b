/*
 * Runs on the UI thread after ListLoadThread: it applies the fetched page if there is one, redraws
 * the list and clears reloadOnResume.
 */
package activity.place;

class SortDoneRunnable implements Runnable {
    final ListLoadThread task;

    SortDoneRunnable(ListLoadThread task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Refilling before the redraw keeps the adapter's count in step with the list it reads.
        if (task.refill != null)
            task.refill.run();
        task.fragment.refreshList(true, false);
        task.fragment.reloadOnResume = false;
    }
}
