/*
 * Click listener built per review row from the row's text view, its full text and its "more" view.
 * This class has no step that brings the shortened text back, so a row stays expanded after one
 * click.
 */
package activity.place;

import android.view.View;
import android.widget.TextView;

class ShowFullTextClickListener implements View.OnClickListener {
    final PlaceReviewListFragment.ReviewListAdapter holder;
    private final TextView textView;
    private final String fullText;
    private final TextView moreView;

    ShowFullTextClickListener(PlaceReviewListFragment.ReviewListAdapter holder, TextView textView, String fullText, TextView moreView) {
        this.holder = holder;
        this.textView = textView;
        this.fullText = fullText;
        this.moreView = moreView;
    }

    /**
     * Replaces the shortened text with the full text and hides the "more" view.
     */
    @Override
    public void onClick(View v) {
        // The text is set before the "more" view is hidden, so the row never shows neither.
        this.textView.setText(this.fullText);
        this.moreView.setVisibility(View.GONE);
    }
}
