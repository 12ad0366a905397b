/*
 * Runs on the UI thread after a check-in page is appended. It calls refreshAdapter with false,
 * where the first-page path passes true, and stops list loading.
 */
package activity.place;

class LoadMoreCheckinedSuccessRunnable implements Runnable {
    final LoadMoreCheckinedPlacesThread loadTask;

    LoadMoreCheckinedSuccessRunnable(LoadMoreCheckinedPlacesThread task) {
        loadTask = task;
    }

    @Override
    public void run() {
        loadTask.fragment.refreshAdapter(false, loadTask.fragment.listFormat);
        loadTask.fragment.stopListLoading();
    }
}
