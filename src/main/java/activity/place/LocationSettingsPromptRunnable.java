/*
 * Runs on the UI thread when PlaceListRefreshThread's location lookup throws
 * IllegalStateException: it shows a long toast and opens the system location-source settings
 * screen.
 */
package activity.place;

import android.content.Intent;
import android.provider.Settings;
import android.widget.Toast;

class LocationSettingsPromptRunnable implements Runnable {
	final PlaceListRefreshThread refreshThread;
	
	LocationSettingsPromptRunnable(PlaceListRefreshThread refreshThread) {
		this.refreshThread = refreshThread;
	}
	
	@Override
	public void run() {
		Toast.makeText(refreshThread.listFragment.getActivity(), "請開啟定位服務", Toast.LENGTH_LONG).show();
		refreshThread.listFragment.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));							
	}		
}
