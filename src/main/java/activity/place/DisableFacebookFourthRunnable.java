package activity.place;

import activity.place.WriteCheckinFragment.LoginStatusCallback;

/**
 * The Class DisableFacebookFourthRunnable.
 */
class DisableFacebookFourthRunnable implements Runnable {

	/** The login status callback. */
	final LoginStatusCallback	fragment;

	/**
	 * Instantiates a new disable facebook fourth runnable.
	 * 
	 * @param fragment
	 *            the login status callback
	 */
	DisableFacebookFourthRunnable(final LoginStatusCallback fragment) {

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
