package activity.facebook;

import lib.util.UserSessionPrefs;

class ResetLoginStateRunnable implements Runnable {
	final SettingsFragment.SessionStatusCallback owner;
	
	ResetLoginStateRunnable(SettingsFragment.SessionStatusCallback owner) {
		this.owner = owner;
	}
	
	/**
	 * Must run on the UI thread because it changes the button images.
	 */
	@Override
	public void run() {
		//set status to default
		owner.settingsFragment.fbConnected = false;
		owner.settingsFragment.shareEnabled = false;
		//update images all in one
		owner.settingsFragment.fbConnectButton.setImageLevel(0);
		owner.settingsFragment.fbShareButton.setImageLevel(0);
		
		//maintain permissions
		UserSessionPrefs.setCanRead(owner.settingsFragment.getActivity(), true);
		UserSessionPrefs.setCanPublish(owner.settingsFragment.getActivity(), false);
	}
}
