/*
 * Runs on the UI thread after MorePageLoadThread appends a page, calling refreshAdapter(true,
 * false) and clearing reloadOnResume.
 */
package activity.place;

class FinishMorePageRunnable implements Runnable {
    final MorePageLoadThread outer;
    FinishMorePageRunnable(MorePageLoadThread o2) {
        this.outer = o2;
    }
    @Override
    public void run() {
        outer.outer.refreshAdapter(true, false);
        outer.outer.reloadOnResume = false;
    }
}
