/*
 * Does nothing when run; AccountsCallback posts it from its finally block after any reply with a
 * JSON body.
 */
package activity.facebook;

class NoOpFinallyRunnable implements Runnable {
	final AccountsCallback parent;
	
	NoOpFinallyRunnable(AccountsCallback parent) {
		this.parent = parent;
	}
	
	@Override
	public void run() {
		//intentionally empty
	}
}
