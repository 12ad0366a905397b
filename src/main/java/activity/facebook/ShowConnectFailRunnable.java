/*
 * Shows the short connect-failure toast, posted when the login reply is not OK; the activity is
 * looked up when it runs.
 */
package activity.facebook;

import android.widget.Toast;

import com.taiwanyo.places.android.newversion.R;

class ShowConnectFailRunnable implements Runnable {
	final FacebookConnectThread parent;
	
	ShowConnectFailRunnable(FacebookConnectThread parent) {
		this.parent = parent;
	}
	
	@Override
	public void run() {
		Toast.makeText(
			parent.owner.owner.getActivity(),
			R.string.str_fbconnect_fail, 
			Toast.LENGTH_SHORT
		).show();
	}
}
