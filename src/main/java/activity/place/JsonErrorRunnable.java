package activity.place;

/**
 * The Class JsonErrorRunnable.
 */
class JsonErrorRunnable implements Runnable {

	/** The checkin thread. */
	final CheckinThread	fragment;

	/**
	 * Instantiates a new json error runnable.
	 * 
	 * @param fragment
	 *            the checkin thread
	 */
	JsonErrorRunnable(final CheckinThread fragment) {

		this.fragment = fragment;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		// Posted by CheckinThread when the check-in response cannot be parsed as JSON.
		fragment.fragment.fragment.showSubmitError();

	}

}
