/*
 * The UI-thread finish of a first reviewed-place page. It applies refill when one exists, redraws
 * with refreshList(true, false) and clears firstLoad.
 */
package activity.place;

class LoadSortedDoneRunnable implements Runnable {
    final LoadSortedPlacesThread loadTask;

    LoadSortedDoneRunnable(LoadSortedPlacesThread task) {
        loadTask = task;
    }

    @Override
    public void run() {
        if (loadTask.refill != null)
            loadTask.refill.run();
        // The redraw runs even when refill is null, which shows the list as it stands.
        loadTask.fragment.refreshList(true, false);
        loadTask.fragment.firstLoad = false;
    }
}
