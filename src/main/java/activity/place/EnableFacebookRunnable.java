package activity.place;

import activity.place.WriteCheckinFragment.LoginStatusCallback;

/**
 * The Class EnableFacebookRunnable.
 */
class EnableFacebookRunnable implements Runnable {

	/** The login status callback. */
	final LoginStatusCallback	fragment;

	/**
	 * Instantiates a new enable facebook runnable.
	 * 
	 * @param fragment
	 *            the login status callback
	 */
	EnableFacebookRunnable(final LoginStatusCallback fragment) {

		this.fragment = fragment;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		// Runs on the UI thread. It sets the connected flag, and the icon level is derived from
		// the flag, so it becomes 1.
		fragment.owner.facebookConnected = true;
		fragment.owner.fbConnectIcon.setImageLevel(fragment.owner.facebookConnected ? 1 : 0);

	}

}
