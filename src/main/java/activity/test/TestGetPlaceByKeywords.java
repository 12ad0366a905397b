/*
 * Shows the same place layout as TestGetPlace, then starts a PlaceByKeywordsThread with this
 * activity and returns without waiting for it.
 */
package activity.test;

import android.app.Activity;
import android.os.Bundle;

import com.places.lib.android.res.R;

public class TestGetPlaceByKeywords extends Activity { 

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taiwanyolib_testgetplace);
	    
	    
        PlaceByKeywordsThread poisThread = new PlaceByKeywordsThread(this);
	    poisThread.start();
	}
	
	
}
