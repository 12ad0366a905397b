/*
 * Posted by PlaceListLoader2 after a successful fetch: it refreshes the fragment's list, then
 * clears the fragment's firstLoad flag.
 */
package activity.place;

class LoadSuccessUiTask implements Runnable {
	LoadSuccessUiTask(PlaceListLoader2 PlaceListLoader2) {
		super();
		this.PlaceListLoader2 = PlaceListLoader2;
	}

	final PlaceListLoader2 PlaceListLoader2;

	@Override
	public void run() {
		this.PlaceListLoader2.fragment.refreshList(true, false);
		this.PlaceListLoader2.fragment.firstLoad = false;
	}
}
