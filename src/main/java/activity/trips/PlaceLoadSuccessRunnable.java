/*
 * Continues a successful place load on the UI thread. It builds the photo pager when places exist,
 * appends the place rows and runs afterLoad. It then clears firstLoad, so later calls to onResume
 * no longer remove the fragment.
 */
package activity.trips;

class PlaceLoadSuccessRunnable implements Runnable {
    final PlaceLoadThread thread;

    PlaceLoadSuccessRunnable(PlaceLoadThread placeloadthread) {
        thread = placeloadthread;
    }

	@Override
	public void run() {
		if (TripDetailFragment.tripPlaces != null) {
			thread.fragment.setupPager();
		}
		thread.fragment.refreshPlaceList(true);
		thread.fragment.afterLoad();
		thread.fragment.firstLoad = false;
	}
}
