/*
 * Shows the top-categories test layout and, when destroyed, closes the category database client if
 * one is held. closeClient does nothing while the field is null.
 */
package activity.test;

import android.app.Activity;
import android.os.Bundle;

import com.places.lib.android.res.R;

import lib.util.db.PlaceCategoryDb;

public class GetCategoriesFromJSON extends Activity { 
	
	private PlaceCategoryDb client = null;

	private void closeClient() {
		if (this.client != null) {
			this.client.close();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.taiwanyolib_testgettopcategories);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		closeClient();
	}
}
