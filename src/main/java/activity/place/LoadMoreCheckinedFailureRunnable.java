package activity.place;

/**
 * UI-thread handling of a failed check-in append: reports it, stops loading.
 */
class LoadMoreCheckinedFailureRunnable implements Runnable {
    final LoadMoreCheckinedPlacesThread loadTask;

    LoadMoreCheckinedFailureRunnable(LoadMoreCheckinedPlacesThread task) {
        loadTask = task;
    }

    @Override
    public void run() {
        loadTask.fragment.onLoadFailed();
        loadTask.fragment.stopListLoading();
    }
}
