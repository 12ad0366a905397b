/*
 * UI-thread step after a first-page load that fills reviews, redraws, ends loading, shows the list
 * and updates the fragment's load flags.
 */
package activity.place;

class ReviewedPlacesLoadSuccess implements Runnable {

    final ReviewedPlacesLoadThread loader;

    ReviewedPlacesLoadSuccess(ReviewedPlacesLoadThread loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        // refill runs before refreshAdapter so that the redraw sees the new page.
        loader.refill.run();
        loader.fragment.refreshAdapter(true, loader.fragment.placeListFormat);
        loader.fragment.finishLoading();

        loader.fragment.setListVisible(true);
        loader.fragment.setLoadingVisible(false);
        loader.fragment.firstLoad = false;

        loader.fragment.restoring = true;
    }
}
