/*
 * UI-thread success step for ReviewMoreLoader. It stops the refresh state and applies the list
 * format with false as its first flag, where ReviewListSuccessTask passes true. It then resets the
 * list view and leaves firstLoad unchanged.
 */
package activity.place;

import activity.NewMainActivity;

class ReviewMoreSuccessTask implements Runnable {
    final ReviewMoreLoader loader;

    ReviewMoreSuccessTask(ReviewMoreLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        if (PlaceReviewListFragment.reviews != null) {
            boolean isMapView = loader.fragment.getActivity() instanceof NewMainActivity;
        }
        this.loader.fragment.refreshUi(false);
        this.loader.fragment.updateListFormat(false, this.loader.fragment.placeListFormat);
        this.loader.fragment.resetListView();
    }
}
