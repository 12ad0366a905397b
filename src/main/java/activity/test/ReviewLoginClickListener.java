/*
 * Each click on the review screen's login button starts a new ReviewLoginThread, so the sign-in
 * runs off the UI thread.
 */
package activity.test;

import android.view.View;
import android.view.View.OnClickListener;

class ReviewLoginClickListener implements OnClickListener {

	final TestPostReview activity;

	ReviewLoginClickListener(final TestPostReview activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {

		Thread t = new ReviewLoginThread(this);
		t.start();
	}
	
}
