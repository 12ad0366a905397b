/*
 * Clears the search input when its clear button is tapped, and does nothing if the input has not
 * been looked up yet.
 */
package activity.search;

import android.view.View;

class ClearSearchListener implements View.OnClickListener {
    final SearchPopupFragment fragment;

    ClearSearchListener(SearchPopupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.searchInput != null) {
            fragment.searchInput.setText("");
            // The button is hidden after setText, because clearing the text runs SearchTextWatcher
            // right away and that makes the button visible again.
            fragment.cleanButton.setVisibility(View.INVISIBLE);
        }
    }
}
