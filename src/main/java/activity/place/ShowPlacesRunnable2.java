/*
 * On the UI thread, puts the loaded page into the shared list, rebuilds the adapter and marks the
 * first load done.
 */
package activity.place;

class ShowPlacesRunnable2 implements Runnable {
	final LoadPlacesThread2 task;

	ShowPlacesRunnable2(LoadPlacesThread2 task) {
		this.task = task;
	}

	@Override
	public void run() {
		if (task.refill != null)
			task.refill.run();
		task.owner.refreshList(true, false);
		task.owner.firstLoad = false;
	}
}
