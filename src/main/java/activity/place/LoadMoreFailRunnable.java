package activity.place;

/**
 * Redraws with the entries already held and ends the loading state.
 */
class LoadMoreFailRunnable implements Runnable {
    final LoadMoreThread2 task;

    LoadMoreFailRunnable(LoadMoreThread2 task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.fragment.updateList();
        task.fragment.stopListLoading();
    }
}
