package activity.place;

/**
 * UI-thread handling of a failed page append: reports it, stops loading.
 */
class LoadMoreFailureRunnable implements Runnable {
    final LoadMorePlacesThread loadTask;

    LoadMoreFailureRunnable(LoadMorePlacesThread task) {
        loadTask = task;
    }

    @Override
    public void run() {
        loadTask.fragment.onLoadFailed();
        loadTask.fragment.stopListLoading();
    }
}
