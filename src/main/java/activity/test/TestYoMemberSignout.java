/*
 * Starts a MemberSignoutThread as soon as the activity is created, so every creation, including
 * recreation after a configuration change, sends one sign-out request.
 */
package activity.test;

import android.app.Activity;
import android.os.Bundle;

public class TestYoMemberSignout extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Thread t = new MemberSignoutThread(this);
		t.start();
	}
}
