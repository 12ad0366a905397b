/*
 * Runs on the UI thread after a failed next-page load: it reports the failure, then resets the
 * list's loading state.
 */
package activity.trips;

class LoadMoreFailTask implements Runnable {

    final LoadMoreThread thread;

    LoadMoreFailTask(final LoadMoreThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        thread.fragment.onLoadFailed();
        thread.fragment.resetListState();
    }
}
