package activity.place;

/**
 * Failure step of a refresh: it reports the failure, then ends loading.
 */
class ReviewedPlacesRefreshDone implements Runnable {

    final ReviewedPlacesRefreshThread refresher;

    ReviewedPlacesRefreshDone(ReviewedPlacesRefreshThread refresher) {
        this.refresher = refresher;
    }

    @Override
    public void run() {
        refresher.fragment.onLoadFailed();
        refresher.fragment.finishLoading();
    }
}
