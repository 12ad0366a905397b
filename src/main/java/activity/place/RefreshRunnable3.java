package activity.place;

/**
 * The Class RefreshRunnable3.
 */
class RefreshRunnable3 implements Runnable {

	/** The checkin thread. */
	final CheckinThread	fragment;

	/**
	 * Instantiates a new refresh runnable3.
	 * 
	 * @param fragment
	 *            the checkin thread
	 */
	RefreshRunnable3(final CheckinThread fragment) {

		this.fragment = fragment;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		// Posted by CheckinThread after the upload service starts, so refresh() runs on the UI
		// thread.
		fragment.fragment.fragment.refresh();

	}

}
