/*
 * Runnable posted on the UI thread when a fans-page request is cancelled; it resets the stored
 * Facebook share target to null, but only while the fragment is attached to an activity.
 */
package activity.facebook;

import lib.util.UserSessionPrefs;

class ClearFbSessionRunnable implements Runnable {

	final SettingsFragment.SessionStatusCallback owner;

	ClearFbSessionRunnable(SettingsFragment.SessionStatusCallback sessionstatuscallback) {
		owner = sessionstatuscallback;
	}

	@Override
	public void run() {
		if (this.owner.fragment.getActivity() != null) {
		// clear share target
		UserSessionPrefs.setFbShareTarget(this.owner.fragment.getActivity(), null);
		}
	}
}
