package activity.facebook;

import lib.util.UserSessionPrefs;

class ClearFbSessionRunnable implements Runnable {

	final SettingsFragment.SessionStatusCallback this$1;

	ClearFbSessionRunnable(SettingsFragment.SessionStatusCallback sessionstatuscallback) {
		this$1 = sessionstatuscallback;
	}

	@Override
	public void run() {
		if (this.this$1.fragment.getActivity() != null) {
		// clear share target
		UserSessionPrefs.setFbShareTarget(this.this$1.fragment.getActivity(), null);
		}
	}
}
