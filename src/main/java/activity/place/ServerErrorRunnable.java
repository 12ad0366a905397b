package activity.place;

/**
 * The Class ServerErrorRunnable.
 */
class ServerErrorRunnable implements Runnable {

	/** The checkin thread. */
	final CheckinThread	fragment;

	/**
	 * Instantiates a new server error runnable.
	 * 
	 * @param fragment
	 *            the checkin thread
	 */
	ServerErrorRunnable(final CheckinThread fragment) {

		this.fragment = fragment;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		// Posted by CheckinThread on a ServerException; it shows the same submit error.
		fragment.fragment.fragment.showSubmitError();

	}

}
