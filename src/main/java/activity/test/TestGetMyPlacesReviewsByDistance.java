/*
 * Starts a ReviewsByDistanceThread with this activity on creation and sets no layout.
 */
package activity.test;

import android.app.Activity;
import android.os.Bundle;

public class TestGetMyPlacesReviewsByDistance extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    ReviewsByDistanceThread thread = new ReviewsByDistanceThread(this);
	    thread.start();
	}
}
