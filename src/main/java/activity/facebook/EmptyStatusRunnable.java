/*
 * Runnable that SessionStatusCallback posts to the UI thread at the end of any callback that did
 * not return earlier.
 */
package activity.facebook;

class EmptyStatusRunnable implements Runnable {

	final SettingsFragment.SessionStatusCallback owner;

	EmptyStatusRunnable(SettingsFragment.SessionStatusCallback sessionstatuscallback) {
		owner = sessionstatuscallback;
	}

	@Override
	public void run() {

	}
}
