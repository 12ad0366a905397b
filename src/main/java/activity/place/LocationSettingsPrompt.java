/*
 * Posted to the UI thread when getting a location throws IllegalStateException. It shows a long
 * toast asking the user to turn on location, then opens the system location settings screen.
 */
package activity.place;

import android.content.Intent;
import android.widget.Toast;

/**
 * prompt user to turn on GPS
 * 
 *
 */
class LocationSettingsPrompt implements Runnable {
	final PlaceSearchThread searchThread;

	LocationSettingsPrompt(PlaceSearchThread searchThread) {
		this.searchThread = searchThread;
	}

	@Override
	public void run() {
		Toast.makeText(searchThread.fragment.getActivity(), "請開啟定位服務",
				Toast.LENGTH_LONG).show();
		searchThread.fragment.startActivity(new Intent(
				android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
	}
}
