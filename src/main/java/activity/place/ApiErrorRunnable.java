package activity.place;

/**
 * The Class ApiErrorRunnable.
 */
class ApiErrorRunnable implements Runnable {

	/** The checkin thread. */
	final CheckinThread	fragment;

	/**
	 * Instantiates a new api error runnable.
	 * 
	 * @param fragment
	 *            the checkin thread
	 */
	ApiErrorRunnable(final CheckinThread fragment) {

		this.fragment = fragment;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		// Posted by CheckinThread for its third typed exception; it shows the same submit error.
		fragment.fragment.fragment.showSubmitError();

	}

}
