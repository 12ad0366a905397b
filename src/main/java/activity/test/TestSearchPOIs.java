/*
 * Inflates the POI search test layout and immediately starts a SearchPoisThread, so the search
 * setup runs off the UI thread every time the activity is created.
 */
package activity.test;

import android.app.Activity;
import android.os.Bundle;

import com.d.a.a.a.ResourceIds.Layouts;

public class TestSearchPOIs extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Layouts.taiwanyolib_testsearchpois);
		
		Thread t = new SearchPoisThread(this);
		t.start();
	}
}
