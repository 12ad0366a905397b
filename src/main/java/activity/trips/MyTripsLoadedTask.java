/*
 * Runs on the UI thread after the trips load: it refills the shared list first, so the adapter
 * refresh that follows sees the new page, then shows the list and clears refreshing.
 */
package activity.trips;

class MyTripsLoadedTask implements Runnable {

    final MyTripsLoadThread thread;

    MyTripsLoadedTask(final MyTripsLoadThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        thread.refill.run();
        thread.fragment.refreshAdapter(true);
        thread.fragment.setProgressVisible(false);
        thread.fragment.setListVisible(true);
        thread.fragment.refreshing = false;
    }
}
