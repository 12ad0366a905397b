/*
 * UI-thread step after a page is appended: notifies or creates the adapter, then stops the list
 * indicators.
 */
package activity.menu;

class RefreshAdapterTask implements Runnable {
	final LoadMoreThread loader;

	RefreshAdapterTask(LoadMoreThread loader) {
		super();
		this.loader = loader;
	}

	@Override
	public void run() {
		loader.fragment.updateAdapter(false);
		loader.fragment.resetListView();
	}
	
}
