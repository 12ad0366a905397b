/*
 * Runs on the UI thread once FragmentFirstPageLoadThread succeeds, rebuilding the list through
 * refreshList and marking the first load done.
 */
package activity.place;

class FinishFragmentFirstPageRunnable implements Runnable {
    final FragmentFirstPageLoadThread outer;
    FinishFragmentFirstPageRunnable(FragmentFirstPageLoadThread o2) {
        this.outer = o2;
    }
    @Override
    public void run() {
        outer.outer.refreshList(true, false);
        // With firstLoad false, a later onResume no longer removes the fragment and pops its
        // back-stack entry.
        outer.outer.firstLoad = false;
    }
}
