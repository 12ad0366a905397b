/*
 * Runnable that SessionStatusCallback posts after a publish request comes back with only email
 * granted.
 */
package activity.facebook;

class PermissionDoneRunnable implements Runnable {

	final SettingsFragment.SessionStatusCallback owner;

	PermissionDoneRunnable(SettingsFragment.SessionStatusCallback sessionstatuscallback) {
		owner = sessionstatuscallback;
	}

	@Override
	public void run() {
	}
}
