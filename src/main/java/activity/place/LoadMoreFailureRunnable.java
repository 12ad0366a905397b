package activity.place;

/**
 * UI-thread handling of a failed page append: resets the list, stops loading.
 */
class LoadMoreFailureRunnable implements Runnable {
    final LoadMorePlacesThread loadTask;

    LoadMoreFailureRunnable(LoadMorePlacesThread task) {
        loadTask = task;
    }

    @Override
    public void run() {
        loadTask.fragment.resetList();
        loadTask.fragment.stopListLoading();
    }
}
