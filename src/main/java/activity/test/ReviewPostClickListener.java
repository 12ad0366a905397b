/*
 * Each click on the post button starts a new ReviewPostThread, so the review request never runs on
 * the UI thread.
 */
package activity.test;

import android.view.View;
import android.view.View.OnClickListener;

class ReviewPostClickListener implements OnClickListener {

	final TestPostReview activity;
	
	ReviewPostClickListener(final TestPostReview activity) {

		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
         Thread t = new ReviewPostThread(this);
         t.start();
	}
}
