package activity.place;

import activity.place.WriteCheckinFragment.LoginStatusCallback;

/**
 * The Class DisableFacebookNoSessionRunnable.
 */
class DisableFacebookNoSessionRunnable implements Runnable {

	/** The login status callback. */
	final LoginStatusCallback	fragment;

	/**
	 * Instantiates a new disable facebook no session runnable.
	 * 
	 * @param fragment
	 *            the login status callback
	 */
	DisableFacebookNoSessionRunnable(final LoginStatusCallback fragment) {

		this.fragment = fragment;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		// Runs on the UI thread. It clears the connected flag, and the icon level is derived from
		// the flag, so it becomes 0.
		fragment.owner.facebookConnected = false;
		fragment.owner.fbConnectIcon.setImageLevel(fragment.owner.facebookConnected ? 1 : 0);

	}

}
