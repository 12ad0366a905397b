/*
 * Posted by PlaceListLoader2 when a load fails: it reports the failure to the fragment, then ends
 * the list's pull indicators.
 */
package activity.place;

class LoadFailureUiTask implements Runnable {
	LoadFailureUiTask(PlaceListLoader2 PlaceListLoader2) {
		super();
		this.PlaceListLoader2 = PlaceListLoader2;
	}

	final PlaceListLoader2 PlaceListLoader2;

	@Override
	public void run() {
		PlaceListLoader2.fragment.onLoadFailed();
		PlaceListLoader2.fragment.stopListLoading();
	}
}
