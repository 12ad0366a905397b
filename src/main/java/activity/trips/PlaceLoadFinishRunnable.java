/*
 * Posted to the UI thread when a place load fails. It reports the failure to the fragment and runs
 * the afterLoad hook only when the fragment is not about to be removed.
 */
package activity.trips;

class PlaceLoadFinishRunnable implements Runnable {
    final PlaceLoadThread thread;
    private final boolean val_removeOnFail;

    PlaceLoadFinishRunnable(PlaceLoadThread placeloadthread, boolean removeOnFail) {
        thread = placeloadthread;
        val_removeOnFail = removeOnFail;
    }

	@Override
	public void run() {
		thread.fragment.onLoadFailed();
		if (!val_removeOnFail) {
			thread.fragment.afterLoad();
		}
	}
}
