/*
 * Starts a CheckinsByDistanceThread with this activity on creation and sets no layout.
 */
package activity.test;

import android.app.Activity;
import android.os.Bundle;

public class TestGetMyPlacesCheckinsByDistance extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    CheckinsByDistanceThread thread = new CheckinsByDistanceThread(this);
	    thread.start();
	}

}
