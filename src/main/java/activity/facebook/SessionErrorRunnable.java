package activity.facebook;

class SessionErrorRunnable implements Runnable {

	final SettingsFragment.SessionStatusCallback this$1;

	SessionErrorRunnable(SettingsFragment.SessionStatusCallback sessionstatuscallback) {
		this$1 = sessionstatuscallback;
	}

	@Override
	public void run() {
	}
}
