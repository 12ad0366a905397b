package activity.place;

/**
 * Redraws with the appended page (refreshAdapter false) and ends the loading state.
 */
class ReviewedPlacesRefreshSuccess implements Runnable {

    final ReviewedPlacesRefreshThread refresher;

    ReviewedPlacesRefreshSuccess(ReviewedPlacesRefreshThread refresher) {
        this.refresher = refresher;
    }

    @Override
    public void run() {
        refresher.fragment.refreshAdapter(false, refresher.fragment.placeListFormat);
        refresher.fragment.finishLoading();
    }
}
