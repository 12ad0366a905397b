/*
 * Does nothing when run; ShareAccountThread posts it last, even when posting the toast threw.
 */
package activity.facebook;

class NoOpShareRunnable implements Runnable {
	final ShareAccountThread parent;
	
	NoOpShareRunnable(ShareAccountThread parent) {
		this.parent = parent;
	}
	
	@Override
	public void run() {
		//intentionally empty
	}
}
