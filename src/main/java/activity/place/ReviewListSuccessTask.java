/*
 * UI-thread success step for ReviewListLoader. It stops the refresh state and applies the list
 * format with true as its first flag, then resets the list view. Clearing firstLoad lets later
 * code tell that the initial load has finished.
 */
package activity.place;

import activity.NewMainActivity;

class ReviewListSuccessTask implements Runnable {
    final ReviewListLoader loader;

    ReviewListSuccessTask(ReviewListLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        if (PlaceReviewListFragment.reviews != null) {
            boolean isMapView = loader.fragment.getActivity() instanceof NewMainActivity;
        }
        this.loader.fragment.refreshUi(false);
        this.loader.fragment.updateListFormat(true, this.loader.fragment.placeListFormat);
        this.loader.fragment.resetListView();
        this.loader.fragment.firstLoad = false;
    }
}
