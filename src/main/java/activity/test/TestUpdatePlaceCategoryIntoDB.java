/*
 * An activity whose onCreate only calls the superclass; it sets no layout and starts no work.
 */
package activity.test;

import android.app.Activity;
import android.os.Bundle;

public class TestUpdatePlaceCategoryIntoDB extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}
}
