/*
 * Starts a FacebookDisconnectThread with this activity as soon as the screen is created, without
 * setting any layout.
 */
package activity.test;

import android.app.Activity;
import android.os.Bundle;

public class TestFacebookDisconnect extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FacebookDisconnectThread upload = new FacebookDisconnectThread(this);
		upload.start();
	}
}
