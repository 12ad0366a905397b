/*
 * The UI-thread finish of a first check-in page. It applies the page, redraws, stops loading,
 * shows the list and marks the fragment refreshed and restored.
 */
package activity.place;

class LoadCheckinedSuccessRunnable implements Runnable {
    final LoadCheckinedPlacesThread loadTask;

    LoadCheckinedSuccessRunnable(LoadCheckinedPlacesThread task) {
        loadTask = task;
    }

    @Override
    public void run() {
        // refill runs before the redraw, so the adapter is rebuilt against the new list.
        loadTask.refill.run();
        loadTask.fragment.refreshAdapter(true, loadTask.fragment.listFormat);
        loadTask.fragment.stopListLoading();
        loadTask.fragment.setListVisible(true);
        loadTask.fragment.postLoadingState(false);
        loadTask.fragment.refreshing = false;
        loadTask.fragment.restored = true;
    }
}
