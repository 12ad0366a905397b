/*
 * Starts a BadgeAwardsByTimeThread with this activity on creation and sets no layout.
 */
package activity.test;

import android.app.Activity;
import android.os.Bundle;

public class TestGetMyPlacesBadgeAwardsByTime  extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    BadgeAwardsByTimeThread thread = new BadgeAwardsByTimeThread(this);
	    thread.start();
	}

}
