/*
 * Key listener on the search input. On the Enter key-down it hides the keyboard and runs a search,
 * choosing the category search when categories were given and the word search otherwise.
 */
package activity.search;

import android.view.KeyEvent;
import android.view.View;

class SearchKeyListener implements View.OnKeyListener {
    final SearchPopupFragment fragment;

    SearchKeyListener(SearchPopupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        // Only ACTION_DOWN is handled, so a single Enter press starts one search rather than two.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_ENTER:
                    fragment.inputMethodManager.hideSoftInputFromWindow(fragment.getActivity().getWindow().getCurrentFocus().getWindowToken(), 0);

                    if (fragment.categories != null) {
                        fragment.searchByCategories();
                    } else {
                        fragment.searchByWord();
                    }

                    // Returning true consumes Enter, so the EditText does not insert a newline.
                    return true;
            }

        }
        // All other keys, and key-up events, fall through to the EditText.
        return false;
    }
}
