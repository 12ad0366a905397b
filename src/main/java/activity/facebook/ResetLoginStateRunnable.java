/*
 * Returns the settings fragment to its disconnected state: both flags false, both buttons at image
 * level 0, and read allowed but publish denied in the stored preferences. It changes views, so it
 * must run on the UI thread.
 */
package activity.facebook;

import lib.util.UserSessionPrefs;

class ResetLoginStateRunnable implements Runnable {
	final SettingsFragment.SessionStatusCallback owner;
	
	ResetLoginStateRunnable(SettingsFragment.SessionStatusCallback owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		//set status to default
		owner.fragment.fbConnected = false;
		owner.fragment.shareEnabled = false;
		//update images all in one
		owner.fragment.fbConnectButton.setImageLevel(0);
		owner.fragment.fbShareButton.setImageLevel(0);
		
		//maintain permissions
		UserSessionPrefs.setCanRead(owner.fragment.getActivity(), true);
		UserSessionPrefs.setCanPublish(owner.fragment.getActivity(), false);
	}
}
