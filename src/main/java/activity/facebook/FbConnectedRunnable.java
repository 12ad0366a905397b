package activity.facebook;

class FbConnectedRunnable implements Runnable {

	final SettingsFragment.SessionStatusCallback this$1;

	FbConnectedRunnable(SettingsFragment.SessionStatusCallback sessionstatuscallback) {
		this$1 = sessionstatuscallback;
	}

	@Override
	public void run() {
		this.this$1.fragment.fbConnected = true;
		this.this$1.fragment.fbConnectButton.setImageLevel(1);		
		if (!this.this$1.fragment.pendingLogin) {
			this.this$1.fragment.shareEnabled = true;
			this.this$1.fragment.fbShareButton.setImageLevel(1);					
		}
	}
}
