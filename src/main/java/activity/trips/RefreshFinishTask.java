/*
 * Runs on the UI thread after a failed refresh: it reports the failure and hides progress, and
 * resets the list state only when resetList is false.
 */
package activity.trips;

class RefreshFinishTask implements Runnable {

    final TripsRefreshThread thread;
    private final boolean resetList;

    RefreshFinishTask(final TripsRefreshThread thread, final boolean resetList) {
        this.thread = thread;
        this.resetList = resetList;
    }

    @Override
    public void run() {
        thread.fragment.onLoadFailed();
        if (!resetList) thread.fragment.resetListState();
        thread.fragment.setProgressVisible(false);
    }
}
