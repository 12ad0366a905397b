/*
 * Runnable posted when a share request is cancelled: it always turns sharing off in the UI and in
 * the stored publish right, and also shows Facebook as disconnected when no stored read right
 * exists.
 */
package activity.facebook;

import lib.util.UserSessionPrefs;

class ResetFbStateRunnable implements Runnable {

	final SettingsFragment.SessionStatusCallback owner;

	ResetFbStateRunnable(SettingsFragment.SessionStatusCallback sessionstatuscallback) {
		owner = sessionstatuscallback;
	}

	@Override
	public void run() {
		this.owner.fragment.shareEnabled = false;
		this.owner.fragment.fbShareButton.setImageLevel(0);
		UserSessionPrefs.setCanPublish(this.owner.fragment.getActivity(), false);
		if (!UserSessionPrefs.getCanRead(this.owner.fragment.getActivity())) {
		   this.owner.fragment.fbConnected = false;
		   this.owner.fragment.fbConnectButton.setImageLevel(0);
		   this.owner.fragment.fbShareButton.setImageLevel(0);
			
		}
	}
}
