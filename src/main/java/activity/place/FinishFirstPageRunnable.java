/*
 * Runs on the UI thread after FirstPageLoadThread2 succeeds, calling refreshAdapter(true, false)
 * and then clearing reloadOnResume.
 */
package activity.place;

class FinishFirstPageRunnable implements Runnable {
    final FirstPageLoadThread2 outer;
    FinishFirstPageRunnable(FirstPageLoadThread2 o2) {
        this.outer = o2;
    }
    @Override
    public void run() {
        outer.outer.refreshAdapter(true, false);
        outer.outer.reloadOnResume = false;
    }
}
