package activity.facebook;

class PermissionDoneRunnable implements Runnable {

	final SettingsFragment.SessionStatusCallback this$1;

	PermissionDoneRunnable(SettingsFragment.SessionStatusCallback sessionstatuscallback) {
		this$1 = sessionstatuscallback;
	}

	@Override
	public void run() {
	}
}
