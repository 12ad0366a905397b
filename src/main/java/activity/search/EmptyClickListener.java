/*
 * Does nothing when clicked. SearchPopupFragment sets it on the block layout so taps there are
 * consumed.
 */
package activity.search;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final SearchPopupFragment fragment;

    EmptyClickListener(SearchPopupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Do nothing
    }
}
