package activity.place;

/**
 * The Class NoOpRunnable2.
 */
class NoOpRunnable2 implements Runnable {

	/** The checkin thread. */
	final CheckinThread	fragment;

	/**
	 * Instantiates a new no op runnable2.
	 * 
	 * @param fragment
	 *            the checkin thread
	 */
	NoOpRunnable2(final CheckinThread fragment) {

		// An empty task posted from the finally block of CheckinThread; it only holds that thread.
		this.fragment = fragment;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		// NO OP Runnable

	}

}
