/*
 * Shows the POI test layout, then starts a PoisThread with this activity, and onCreate returns
 * without waiting for it.
 */
package activity.test;

import android.app.Activity;
import android.os.Bundle;

import com.places.lib.android.res.R;

public class TestGetPOIs extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taiwanyolib_testgetpois);
	    PoisThread poisThread = new PoisThread(this);
	    poisThread.start();
	 
	}
}
