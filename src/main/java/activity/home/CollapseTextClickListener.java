/*
 * Expands collapsed text on click by putting the full string into the target TextView and hiding
 * the separate "more" view that offered the expansion.
 */
package activity.home;

import android.view.View;
import android.widget.TextView;

class CollapseTextClickListener implements View.OnClickListener {
    final HomeFragment.HomeFragmentAdapterHolder owner;
    private final TextView textView;
    private final String fullText;
    private final TextView moreView;

    CollapseTextClickListener(HomeFragment.HomeFragmentAdapterHolder owner, TextView textView, String fullText, TextView moreView) {
        this.owner = owner;
        this.textView = textView;
        this.fullText = fullText;
        this.moreView = moreView;
    }

    @Override
    public void onClick(View view) {
        this.textView.setText(this.fullText);
        // Hiding the "more" view removes the control. A later click on it sets the same full text
        // again and changes nothing else.
        this.moreView.setVisibility(View.GONE);
    }
}
