/*
 * Test screen that only shows the place layout and starts no work of its own.
 */
package activity.test;

import android.app.Activity;
import android.os.Bundle;

import com.places.lib.android.res.R;

public class TestGetPlace extends Activity {

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taiwanyolib_testgetplace);
	}

}
