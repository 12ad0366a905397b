/*
 * Test screen that only shows the category-by-id layout and starts no work of its own.
 */
package activity.test;

import android.app.Activity;
import android.os.Bundle;

import com.places.lib.android.res.R;

public class TestGetCategoryById extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taiwanyolib_testgetcategorybyid);
		
	}

}
