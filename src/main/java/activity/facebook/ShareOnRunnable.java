/*
 * Runnable posted once email and publish_stream are granted; it marks sharing enabled and shows
 * the share button as on.
 */
package activity.facebook;

class ShareOnRunnable implements Runnable {

	final SettingsFragment.SessionStatusCallback owner;

	ShareOnRunnable(SettingsFragment.SessionStatusCallback sessionstatuscallback) {
		owner = sessionstatuscallback;
	}

	@Override
	public void run() {
		this.owner.fragment.shareEnabled = true;
		this.owner.fragment.fbShareButton.setImageLevel(1);					
	}
}
