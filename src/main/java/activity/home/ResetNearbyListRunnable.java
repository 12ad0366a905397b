/*
 * Run on the UI thread after a failed nearby fetch: resets the list and stops the refresh
 * indicator.
 */
package activity.home;

class ResetNearbyListRunnable implements Runnable {

    final LoadNearbyPlacesThread thread;

    private final boolean clearList;

    ResetNearbyListRunnable(LoadNearbyPlacesThread thread, boolean clearList) {

        this.thread = thread;

        this.clearList = clearList;

    }

    @Override
    public void run() {

        thread.fragment.resetList();

        // On a refresh the list is left reset; otherwise it is redrawn from the shared data.
        if (!clearList)
            thread.fragment.updateList();

        thread.fragment.setRefreshing(false);

    }
}
