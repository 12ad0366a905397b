/*
 * A runnable that hides the reviewed-place fragment's progress indicator. It must run on the UI
 * thread because it changes views.
 */
package activity.place;

class ReleaseLoadingRunnable implements Runnable {
    final ReviewedPlaceListFragment fragment;

    ReleaseLoadingRunnable(ReviewedPlaceListFragment owner) {
        fragment = owner;
    }

    @Override
    public void run() {
        fragment.setProgressVisible(false);
    }
}
