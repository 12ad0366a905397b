/*
 * Shows the short connect-failure toast; FacebookConnectThread posts it when its run throws, and
 * the activity is looked up when the toast runs, not when it is posted.
 */
package activity.facebook;

import android.widget.Toast;

import com.taiwanyo.places.android.newversion.R;

class ShowConnectFailOnErrorRunnable implements Runnable {
	final FacebookConnectThread parent;
	
	ShowConnectFailOnErrorRunnable(FacebookConnectThread parent) {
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
