/*
 * Runs on the UI thread to hide the fragment's progress indicator; it changes nothing else on the
 * fragment.
 */
package activity.place;

class RefreshRunnable2 implements Runnable {
    final CheckinedPlaceListFragment fragment;

    RefreshRunnable2(CheckinedPlaceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.setProgressVisible(false);
    }
}
