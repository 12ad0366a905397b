/*
 * Shows the short str_write_review_again toast on the given activity, reading the text through the
 * review fragment's resources; ReviewSubmitListener posts it when the review text is blank.
 */
package activity.place;

import activity.NewMainActivity;

import android.widget.Toast;

import com.taiwanyo.places.android.newversion.R;

class ReviewAgainToastRunnable implements Runnable {

	final ReviewSubmitListener		submitListener;
	private final NewMainActivity	activity;

	ReviewAgainToastRunnable(final ReviewSubmitListener reviewSubmitListener, final NewMainActivity activity2) {
		this.submitListener = reviewSubmitListener;
		this.activity = activity2;
	}

	@Override
	public void run() {
		Toast.makeText(activity, submitListener.fragment.getResources().getString(R.string.str_write_review_again), Toast.LENGTH_SHORT).show();

	}
}
