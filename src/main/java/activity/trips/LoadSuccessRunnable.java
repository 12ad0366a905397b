/*
 * UI-thread step after a successful place load: calls refreshPlaceList with false, then afterLoad.
 */
package activity.trips;

class LoadSuccessRunnable implements Runnable {
    final LoadTripsThread loader;

    LoadSuccessRunnable(LoadTripsThread loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        this.loader.fragment.refreshPlaceList(false);
        this.loader.fragment.afterLoad();
    }
}
