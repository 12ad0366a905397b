package activity.trips;

/**
 * Runs on the UI thread after a successful refresh: the refreshed trips replace the shown ones
 * here, where the adapter reads them. firstLoad is cleared only here.
 */
class RefreshSuccessTask implements Runnable {

    final TripsRefreshThread thread;

    RefreshSuccessTask(final TripsRefreshThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        if (TripsListFragment.trips != null) {
            TripsListFragment.trips.clear();
            TripsListFragment.trips.addAll(thread.shown);
        }
        thread.fragment.updateAdapter(true);
        thread.fragment.resetListState();
        thread.fragment.setListVisible(true);
        thread.fragment.setProgressVisible(false);
        thread.fragment.firstLoad = false;
    }
}
