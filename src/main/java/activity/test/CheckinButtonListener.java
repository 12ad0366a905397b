/*
 * Each click on the check-in screen's login button starts a new CheckinPostThread, so the sign-in
 * network work stays off the UI thread.
 */
package activity.test;

import android.view.View;
import android.view.View.OnClickListener;

class CheckinButtonListener implements OnClickListener {

	final TestPostCheckin activity;

	CheckinButtonListener(final TestPostCheckin activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {

		Thread t = new CheckinPostThread(this);
		t.start();
	}
	
}
