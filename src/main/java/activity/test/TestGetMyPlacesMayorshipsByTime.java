/*
 * Starts a MayorshipsByTimeThread with this activity on creation and sets no layout.
 */
package activity.test;

import android.app.Activity;
import android.os.Bundle;

public class TestGetMyPlacesMayorshipsByTime  extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    MayorshipsByTimeThread thread = new MayorshipsByTimeThread(this);
	    thread.start();
	}
}
