/*
 * Runnable that SessionStatusCallback posts to the UI thread when an opened-state callback carries
 * no session.
 */
package activity.facebook;

class SessionErrorRunnable implements Runnable {

	final SettingsFragment.SessionStatusCallback owner;

	SessionErrorRunnable(SettingsFragment.SessionStatusCallback sessionstatuscallback) {
		owner = sessionstatuscallback;
	}

	@Override
	public void run() {
	}
}
