/*
 * Only inflates the gesture-update list view test layout; no listeners or threads are set up here.
 */
package activity.test;

import android.app.Activity;
import android.os.Bundle;

import com.d.a.a.a.ResourceIds.Layouts;

public class TestYoGestureUpdateListView extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(Layouts.taiwanyolib_testyogestureupdatelistview);
	}
}
