package activity.place;

/**
 * Reports the failed page and ends the loading state.
 */
class LoadMoreFailRunnable implements Runnable {
    final LoadMoreThread2 task;

    LoadMoreFailRunnable(LoadMoreThread2 task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.fragment.onLoadFailed();
        task.fragment.stopListLoading();
    }
}
