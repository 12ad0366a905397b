/*
 * UI-thread failure step for ReviewListLoader. It stops the refresh state and reports the failure
 * to the fragment.
 */
package activity.place;

class ReviewListFinishTask implements Runnable {
    final ReviewListLoader loader;
    private final boolean refresh;

    ReviewListFinishTask(ReviewListLoader loader, boolean refresh) {
        this.loader = loader;
        this.refresh = refresh;
    }

    @Override
    public void run() {
        this.loader.fragment.refreshUi(false);
        this.loader.fragment.onLoadFailed();
        // The loader passes popBackOnFinish as refresh, so the list is not reset when the fragment
        // is about to be removed.
        if (!this.refresh) {
            this.loader.fragment.resetListView();
        }
    }
}
