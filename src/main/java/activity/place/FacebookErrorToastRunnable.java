/*
 * Shows the same short str_fbconnect_fail toast; FacebookConnectThread posts it when reading the
 * login response throws an exception.
 */
package activity.place;

import android.widget.Toast;

import com.taiwanyo.places.android.newversion.R;

class FacebookErrorToastRunnable implements Runnable {

	final FacebookConnectThread	connectThread;

	FacebookErrorToastRunnable(final FacebookConnectThread facebookConnectThread) {
		this.connectThread = facebookConnectThread;
	}

	@Override
	public void run() {
		Toast.makeText(connectThread.callback.fragment.getActivity(), R.string.str_fbconnect_fail, Toast.LENGTH_SHORT).show();
	}
}
