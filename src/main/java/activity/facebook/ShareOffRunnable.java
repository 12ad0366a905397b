package activity.facebook;

import lib.util.UserSessionPrefs;

class ShareOffRunnable implements Runnable {

	final SettingsFragment.SessionStatusCallback this$1;

	ShareOffRunnable(SettingsFragment.SessionStatusCallback sessionstatuscallback) {
		this$1 = sessionstatuscallback;
	}

	@Override
	public void run() {
		this.this$1.fragment.shareEnabled = false;
		this.this$1.fragment.fbShareButton.setImageLevel(0);
		UserSessionPrefs.setCanPublish(this.this$1.fragment.getActivity(), false);
	}
}
