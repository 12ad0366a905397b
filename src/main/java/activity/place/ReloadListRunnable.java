/*
 * UI-thread completion step for NearbyPlacesLoader: it rebuilds the fragment's adapter, stops both
 * list indicators and clears the fragment's loading flag.
 */
package activity.place;

class ReloadListRunnable implements Runnable {

	final NearbyPlacesLoader loader;

	ReloadListRunnable(NearbyPlacesLoader loader) {
		super();
		this.loader = loader;
	}

	@Override
	public void run() {

		loader.fragment.refreshList(true, loader.fragment.displayFormat);
		loader.fragment.stopListLoading();
		loader.fragment.loading = false;
	}

}
