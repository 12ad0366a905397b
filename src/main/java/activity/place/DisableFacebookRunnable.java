package activity.place;

import activity.place.WriteCheckinFragment.LoginStatusCallback;

/**
 * The Class DisableFacebookRunnable.
 */
class DisableFacebookRunnable implements Runnable {

	/** The login status callback. */
	final LoginStatusCallback	fragment;

	/**
	 * Instantiates a new disable facebook runnable.
	 * 
	 * @param fragment
	 *            the login status callback
	 */
	DisableFacebookRunnable(final LoginStatusCallback fragment) {

		this.fragment = fragment;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		// Runs on the UI thread. It clears the connected flag and sets icon level 0, so the icon
		// shows Facebook as off.
		fragment.owner.facebookConnected = false;
		fragment.owner.fbConnectIcon.setImageLevel(fragment.owner.facebookConnected ? 1 : 0);

	}

}
