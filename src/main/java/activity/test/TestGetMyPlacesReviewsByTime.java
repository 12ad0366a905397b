/*
 * Starts a ReviewsByTimeThread with this activity on creation and sets no layout.
 */
package activity.test;

import android.app.Activity;
import android.os.Bundle;

public class TestGetMyPlacesReviewsByTime extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    ReviewsByTimeThread thread = new ReviewsByTimeThread(this);
	    thread.start();
	}

}
