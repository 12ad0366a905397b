/*
 * Posted by PlaceListLoader after a full load: calls updateList with true, then hides progress,
 * shows the list, clears both loading flags and marks the fragment as loaded.
 */
package activity.place;

class ShowPlacesRunnable implements Runnable {

    final PlaceListLoader loader;

    ShowPlacesRunnable(PlaceListLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        loader.fragment.updateList(true, loader.fragment.listView);

        loader.fragment.hideProgress();
        loader.fragment.setListVisible(true);
        loader.fragment.setLoading(false);
        loader.fragment.loadingMore = false;
        loader.fragment.loaded = true;
    }
}
