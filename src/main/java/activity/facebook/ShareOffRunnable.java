/*
 * Runnable that turns sharing off after publish permission was asked for but only email came back:
 * it clears shareEnabled, the share button image and the stored publish right.
 */
package activity.facebook;

import lib.util.UserSessionPrefs;

class ShareOffRunnable implements Runnable {

	final SettingsFragment.SessionStatusCallback owner;

	ShareOffRunnable(SettingsFragment.SessionStatusCallback sessionstatuscallback) {
		owner = sessionstatuscallback;
	}

	@Override
	public void run() {
		this.owner.fragment.shareEnabled = false;
		this.owner.fragment.fbShareButton.setImageLevel(0);
		UserSessionPrefs.setCanPublish(this.owner.fragment.getActivity(), false);
	}
}
