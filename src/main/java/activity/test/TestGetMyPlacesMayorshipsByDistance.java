/*
 * Starts a MayorshipsByDistanceThread with this activity on creation and sets no layout.
 */
package activity.test;

import android.app.Activity;
import android.os.Bundle;

public class TestGetMyPlacesMayorshipsByDistance extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    MayorshipsByDistanceThread thread = new MayorshipsByDistanceThread(this);
	    thread.start();
	}

}
