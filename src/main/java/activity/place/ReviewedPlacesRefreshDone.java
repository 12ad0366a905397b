package activity.place;

/**
 * Failure step of a refresh: it resets the adapter, then ends loading.
 */
class ReviewedPlacesRefreshDone implements Runnable {

    final ReviewedPlacesRefreshThread refresher;

    ReviewedPlacesRefreshDone(ReviewedPlacesRefreshThread refresher) {
        this.refresher = refresher;
    }

    @Override
    public void run() {
        refresher.fragment.resetAdapter();
        refresher.fragment.finishLoading();
    }
}
