/*
 * Click handler for a feed row whose text was shortened. The full string is captured when the row
 * is bound, so each click restores that row's own text.
 */
package activity.place;

import android.view.View;
import android.widget.TextView;

// shows the full text and hides the "more" view
class ExpandTextListener implements View.OnClickListener {

	final SubNewsFeedListFragment.FeedAdapter adapter;
	private final TextView textView;
	private final String text;
	private final TextView moreView;

	ExpandTextListener(SubNewsFeedListFragment.FeedAdapter adapter, TextView text, String fullText, TextView moreView) {
		super();
		this.adapter = adapter;
		this.textView = text;
		this.text = fullText;
		this.moreView = moreView;
	}

	@Override
	public void onClick(View v) {
		textView.setText(text);
		// GONE also removes the view's layout space, so the expanded text can take its place.
		moreView.setVisibility(View.GONE);
	}
}
