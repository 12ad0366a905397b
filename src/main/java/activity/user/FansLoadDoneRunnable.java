/*
 * Applies a finished first load or refresh of followers on the UI thread, rebuilding the list and
 * stopping its indicators.
 */
package activity.user;

import activity.NewMainActivity;

class FansLoadDoneRunnable implements Runnable {
	final FansLoadTask task;
	FansLoadDoneRunnable(FansLoadTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		if(task.fragment.users != null && task.fragment.getActivity() instanceof NewMainActivity){
			NewMainActivity base_activity = (NewMainActivity) task.fragment.getActivity();
		}
		task.fragment.updateAdapter(true);
		task.fragment.finishLoading();
		// Once this is false, a later onResume no longer closes the screen.
		task.fragment.firstLoad=false;
	}
}
