package activity.place;

/**
 * The Class UnexpectedErrorRunnable.
 */
class UnexpectedErrorRunnable implements Runnable {

	/** The checkin thread. */
	final CheckinThread	fragment;

	/**
	 * Instantiates a new unexpected error runnable.
	 * 
	 * @param fragment
	 *            the checkin thread
	 */
	UnexpectedErrorRunnable(final CheckinThread fragment) {

		this.fragment = fragment;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		// Used for any exception the typed catches in CheckinThread miss, after the stack trace is
		// printed.
		fragment.fragment.fragment.showSubmitError();

	}

}
