/*
 * Starts a CheckinsByTimeThread with this activity on creation and sets no layout.
 */
package activity.test;

import android.app.Activity;
import android.os.Bundle;

public class TestGetMyPlacesCheckinsByTime  extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    CheckinsByTimeThread thread = new CheckinsByTimeThread(this);
	    thread.start();
	}
}
