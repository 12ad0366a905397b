/*
 * Marks Facebook as connected on the fragment and sets the icon to level 1; if a login was
 * pending, the flag is cleared and the friend picker opens with request code 15.
 */
package activity.place;

class FacebookConnectedRunnable implements Runnable {

	final FacebookConnectThread	connectThread;

	FacebookConnectedRunnable(final FacebookConnectThread facebookConnectThread) {
		this.connectThread = facebookConnectThread;
	}

	@Override
	public void run() {
		connectThread.callback.fragment.facebookConnected = true;
		connectThread.callback.fragment.fbConnectIcon.setImageLevel(1);
		if (connectThread.callback.fragment.requestedLogin) {
			connectThread.callback.fragment.requestedLogin = false;
			connectThread.callback.fragment.openFriendPicker(PickerActivity.pickerUri, 15);
		}
	}
}
