/*
 * Shows the short str_fbconnect_fail toast on the fragment's activity; FacebookConnectThread posts
 * it when the login response is not ok.
 */
package activity.place;

import android.widget.Toast;

import com.taiwanyo.places.android.newversion.R;

class FacebookConnectFailRunnable implements Runnable {

	final FacebookConnectThread	connectThread;

	FacebookConnectFailRunnable(final FacebookConnectThread facebookConnectThread) {
		this.connectThread = facebookConnectThread;
	}

	@Override
	public void run() {
		Toast.makeText(connectThread.callback.fragment.getActivity(), R.string.str_fbconnect_fail, Toast.LENGTH_SHORT).show();
	}
}
