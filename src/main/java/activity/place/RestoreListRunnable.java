/*
 * Runs on the UI thread after a failed next-page load, calling restorePlaces and then
 * stopListRefresh.
 */
package activity.place;

class RestoreListRunnable implements Runnable {
    final MorePageLoadThread outer;
    RestoreListRunnable(MorePageLoadThread o2) {
        this.outer = o2;
    }
    @Override
    public void run() {
        outer.outer.restorePlaces();
        outer.outer.stopListRefresh();
    }
}
