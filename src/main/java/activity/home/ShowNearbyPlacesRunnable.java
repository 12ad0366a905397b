/*
 * Applies a successful first-page load on the UI thread: shows the list, redraws it, stops the
 * refresh indicator and marks the fragment loaded and no longer loading.
 */
package activity.home;

class ShowNearbyPlacesRunnable implements Runnable {

    final LoadNearbyPlacesThread thread;

    ShowNearbyPlacesRunnable(LoadNearbyPlacesThread thread) {

        this.thread = thread;

    }

    @Override
    public void run() {

        thread.fragment.setListVisible(true, thread.fragment.animate);

        thread.fragment.updateList();

        thread.fragment.setProgressVisible(true);

        thread.fragment.setRefreshing(false);

        thread.fragment.loading = false;

        thread.fragment.loaded = true;

    }
}
