/*
 * Runs on the UI thread after a page has been appended: it redraws the list, then ends the loading
 * state.
 */
package activity.place;

class LoadMoreSuccessRunnable implements Runnable {
    final LoadMoreThread2 task;

    LoadMoreSuccessRunnable(LoadMoreThread2 task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.fragment.refreshList(false, true);
        task.fragment.stopListLoading();
    }
}
