package activity.place;

/**
 * UI-thread handling of a failed check-in append: resets the list, stops loading.
 */
class LoadMoreCheckinedFailureRunnable implements Runnable {
    final LoadMoreCheckinedPlacesThread loadTask;

    LoadMoreCheckinedFailureRunnable(LoadMoreCheckinedPlacesThread task) {
        loadTask = task;
    }

    @Override
    public void run() {
        loadTask.fragment.resetList();
        loadTask.fragment.stopListLoading();
    }
}
