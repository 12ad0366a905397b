package activity.facebook;

class EmptyStatusRunnable implements Runnable {

	final SettingsFragment.SessionStatusCallback this$1;

	EmptyStatusRunnable(SettingsFragment.SessionStatusCallback sessionstatuscallback) {
		this$1 = sessionstatuscallback;
	}

	@Override
	public void run() {

	}
}
