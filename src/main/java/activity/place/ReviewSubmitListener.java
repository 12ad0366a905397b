/*
 * Checks the review before submission in a fixed order. With no rating, it shows the choose-rating
 * toast. If hasReviewContent is true but the text is blank, it posts the write-again toast;
 * non-blank text opens the confirm dialog. Otherwise the data-incomplete toast appears.
 */
package activity.place;

import activity.NewMainActivity;

import android.view.View;
import android.widget.Toast;

import com.taiwanyo.places.android.newversion.R;

import org.apache.commons.lang3.StringUtils;

class ReviewSubmitListener implements View.OnClickListener {

	final WriteReviewFragment		fragment;
	private final NewMainActivity	activity;

	ReviewSubmitListener(final WriteReviewFragment writeReviewFragment, final NewMainActivity activity) {

		this.activity = activity;
		this.fragment = writeReviewFragment;
	}

	@Override
	public void onClick(final View v) {

		if (fragment.reviewSubject == null) {
			Toast.makeText(fragment.getActivity(), R.string.str_please_select_rating_phrase, Toast.LENGTH_SHORT).show();

		} else if (fragment.hasReviewContent()) {

			// trim makes whitespace-only text count as blank, e.g. "   " becomes empty.
			if (fragment.reviewEdit.getText() == null || fragment.reviewEdit.getText().toString() == null || StringUtils.isEmpty(fragment.reviewEdit.getText().toString().trim())) {

				if (fragment.getActivity() != null)
					fragment.getActivity().runOnUiThread(new ReviewAgainToastRunnable(this, activity));

			} else {
				fragment.showSubmitConfirmDialog();
			}
		} else {
			Toast.makeText(fragment.getActivity(), R.string.str_writereview_data_incomplete, Toast.LENGTH_SHORT).show();
		}
	}
}
