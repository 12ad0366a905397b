package activity.facebook;

class DeniedPermissionRunnable implements Runnable {

	final SettingsFragment.SessionStatusCallback this$1;

	DeniedPermissionRunnable(SettingsFragment.SessionStatusCallback sessionstatuscallback) {
		this$1 = sessionstatuscallback;
	}

	@Override
	public void run() {
	}
}
