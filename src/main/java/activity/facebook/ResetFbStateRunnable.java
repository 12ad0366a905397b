package activity.facebook;

import lib.util.UserSessionPrefs;

class ResetFbStateRunnable implements Runnable {

	final SettingsFragment.SessionStatusCallback this$1;

	ResetFbStateRunnable(SettingsFragment.SessionStatusCallback sessionstatuscallback) {
		this$1 = sessionstatuscallback;
	}

	@Override
	public void run() {
		this.this$1.fragment.shareEnabled = false;
		UserSessionPrefs.setCanPublish(this.this$1.fragment.getActivity(), true);
		UserSessionPrefs.setCanPublish(this.this$1.fragment.getActivity(), true);
		if (!UserSessionPrefs.getCanRead(this.this$1.fragment.getActivity())) {
		   this.this$1.fragment.fbConnected = false;
		   this.this$1.fragment.fbConnectButton.setImageLevel(0);
		   this.this$1.fragment.fbShareButton.setImageLevel(0);
			
		}
	}
}
