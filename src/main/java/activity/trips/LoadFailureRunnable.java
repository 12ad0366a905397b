/*
 * UI-thread step after a failed place load: reports the failure to the fragment, then runs its
 * afterLoad.
 */
package activity.trips;

class LoadFailureRunnable implements Runnable {
    final LoadTripsThread loader;

    LoadFailureRunnable(LoadTripsThread loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        this.loader.fragment.onLoadFailed();
        this.loader.fragment.afterLoad();
    }
}
