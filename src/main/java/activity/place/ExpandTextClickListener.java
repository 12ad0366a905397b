/*
 * On click, puts the complete text into the summary view and hides the second view.
 */
package activity.place;

import activity.BaseClickAction;

import android.view.View;
import android.widget.TextView;

class ExpandTextClickListener extends BaseClickAction {
    final NewsFeedListFragment.FeedAdapter holder;
    private final TextView textView;
    private final String text;
    private final TextView hiddenView;

    ExpandTextClickListener(NewsFeedListFragment.FeedAdapter holder, TextView summary, String text, TextView hiddenView) {
        super();
        this.holder = holder;
        this.textView = summary;
        this.text = text;
        this.hiddenView = hiddenView;
    }

    @Override
    public void onClicked(View v) {
        textView.setText(text);
        // GONE rather than INVISIBLE, so the hidden view also gives up its space in the layout.
        hiddenView.setVisibility(View.GONE);
    }

}
