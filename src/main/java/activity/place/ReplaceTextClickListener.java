/*
 * When clicked, copies a fixed text into a row's text view and hides the related hint view with
 * GONE, so the hint also stops taking layout space. The clicked view itself is not used.
 */
package activity.place;

import android.view.View;
import android.widget.TextView;

class ReplaceTextClickListener implements View.OnClickListener {
	final UserprofileReviewedPlaceListFragment.ReviewedPlaceAdapter parent;
	private final TextView textView;
	private final String text;
	private final TextView hintView;
	
	ReplaceTextClickListener(UserprofileReviewedPlaceListFragment.ReviewedPlaceAdapter parent, TextView textView, String text, TextView hintView) {
		this.parent = parent;
		this.textView = textView;
		this.text = text;
		this.hintView = hintView;
	}
	
	@Override
	public void onClick(View v) {
		textView.setText(text);
		hintView.setVisibility(View.GONE);
	}
	
}
