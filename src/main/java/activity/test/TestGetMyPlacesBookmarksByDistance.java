/*
 * Starts a BookmarksByDistanceThread with this activity on creation and sets no layout.
 */
package activity.test;

import android.app.Activity;
import android.os.Bundle;

public class TestGetMyPlacesBookmarksByDistance extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    BookmarksByDistanceThread thread = new BookmarksByDistanceThread(this);
	    thread.start();
	}
}
