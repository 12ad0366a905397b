/*
 * Background thread that runs the fragment's loginWithoutToken disconnect call after the connect
 * toggle is switched off.
 */
package activity.facebook;

class FbDisconnectThread extends Thread {
	final FbConnectClickListener owner;

	FbDisconnectThread(final FbConnectClickListener fbConnectClickListener) {
		super();
		owner = fbConnectClickListener;
		
	}

	@Override
	public void run() {
		owner.owner.loginWithoutToken();
	}
}
