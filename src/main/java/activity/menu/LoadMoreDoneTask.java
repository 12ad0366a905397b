/*
 * UI-thread callback after a failed page load: reports failure, then stops list indicators.
 */
package activity.menu;

class LoadMoreDoneTask implements Runnable {
	final LoadMoreThread loader;

	LoadMoreDoneTask(LoadMoreThread loader) {
		super();
		this.loader = loader;
	}

	@Override
	public void run() {
		loader.fragment.onLoadFailed();
		loader.fragment.resetListView();
	}	
}
