/*
 * Runnable posted once email, publish_stream and manage_pages are all granted: it shows Facebook
 * as connected and also turns sharing on unless the request came from the connect toggle
 * (pendingLogin).
 */
package activity.facebook;

class FbConnectedRunnable implements Runnable {

	final SettingsFragment.SessionStatusCallback owner;

	FbConnectedRunnable(SettingsFragment.SessionStatusCallback sessionstatuscallback) {
		owner = sessionstatuscallback;
	}

	@Override
	public void run() {
		this.owner.fragment.fbConnected = true;
		this.owner.fragment.fbConnectButton.setImageLevel(1);		
		if (!this.owner.fragment.pendingLogin) {
			this.owner.fragment.shareEnabled = true;
			this.owner.fragment.fbShareButton.setImageLevel(1);					
		}
	}
}
