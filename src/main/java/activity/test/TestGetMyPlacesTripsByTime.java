/*
 * Starts a TripsByTimeThread with this activity on creation and sets no layout.
 */
package activity.test;

import android.app.Activity;
import android.os.Bundle;

public class TestGetMyPlacesTripsByTime extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    TripsByTimeThread thread = new TripsByTimeThread(this);
	    thread.start();
	}

}
