package activity.trips;

/**
 * Runs on the UI thread after a successful refresh. firstLoad is cleared only here.
 */
class RefreshSuccessTask implements Runnable {

    final TripsRefreshThread thread;

    RefreshSuccessTask(final TripsRefreshThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        if (TripsListFragment.trips != null) {
        }
        thread.fragment.updateAdapter(true);
        thread.fragment.resetListState();
        thread.fragment.setListVisible(true);
        thread.fragment.setProgressVisible(false);
        thread.fragment.firstLoad = false;
    }
}
