/*
 * Runnable that SessionStatusCallback posts to the UI thread when the email-only permission stage
 * arrives with an exception.
 */
package activity.facebook;

class DeniedPermissionRunnable implements Runnable {

	final SettingsFragment.SessionStatusCallback owner;

	DeniedPermissionRunnable(SettingsFragment.SessionStatusCallback sessionstatuscallback) {
		owner = sessionstatuscallback;
	}

	@Override
	public void run() {
	}
}
