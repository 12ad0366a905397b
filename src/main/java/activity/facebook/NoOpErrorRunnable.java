/*
 * Does nothing when run; FacebookConnectThread posts it when the attached activity is not a
 * NewMainActivity.
 */
package activity.facebook;

class NoOpErrorRunnable implements Runnable {
	final FacebookConnectThread parent;
	
	NoOpErrorRunnable(FacebookConnectThread parent) {
		this.parent = parent;
	}
	
	@Override
	public void run() {
		//intentionally empty
	}
}
