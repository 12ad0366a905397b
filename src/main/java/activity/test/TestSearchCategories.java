/*
 * Only inflates the search-categories test layout; no listeners or background work are attached.
 */
package activity.test;

import android.app.Activity;
import android.os.Bundle;

import com.d.a.a.a.ResourceIds.Layouts;

public class TestSearchCategories extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Layouts.taiwanyolib_testsearchcategories);
		
		
	}
}
