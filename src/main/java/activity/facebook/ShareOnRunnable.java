package activity.facebook;

class ShareOnRunnable implements Runnable {

	final SettingsFragment.SessionStatusCallback this$1;

	ShareOnRunnable(SettingsFragment.SessionStatusCallback sessionstatuscallback) {
		this$1 = sessionstatuscallback;
	}

	@Override
	public void run() {
		this.this$1.fragment.shareEnabled = true;
		this.this$1.fragment.fbShareButton.setImageLevel(1);					
	}
}
