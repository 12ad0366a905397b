/*
 * Starts a BookmarksByTimeThread with this activity on creation and sets no layout.
 */
package activity.test;

import android.app.Activity;
import android.os.Bundle;

public class TestGetMyPlacesBookmarksByTime extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    BookmarksByTimeThread thread = new BookmarksByTimeThread(this);
	    thread.start();
	}
}
