/*
 * Runs on the UI thread after a next page loaded: it calls updateAdapter with false, then resets
 * the list state.
 */
package activity.trips;

class LoadMoreSuccessTask implements Runnable {

    final LoadMoreThread thread;

    LoadMoreSuccessTask(final LoadMoreThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        thread.fragment.updateAdapter(false);
        thread.fragment.resetListState();
    }
}
