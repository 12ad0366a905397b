/*
 * Text watcher on the search input that drives the live search. On each change it shows the clear
 * button, and it hides results for empty text. For non-empty text it updates the two hint rows,
 * records the word, refreshes results after a pause of more than two seconds, and starts a
 * KeywordSearchThread.
 */
package activity.search;

import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.taiwanyo.places.android.newversion.R;

import org.apache.commons.lang3.StringUtils;

class SearchTextWatcher implements TextWatcher {
    final SearchPopupFragment fragment;

    SearchTextWatcher(SearchPopupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        String keyword = s.toString();
        // Shown even for empty text. ClearSearchListener hides it again after clearing.
        fragment.cleanButton.setVisibility(View.VISIBLE);
        if (keyword == null || StringUtils.isEmpty(keyword)) {
            fragment.resultScrollView.setVisibility(View.INVISIBLE);
        } else {

            try {
                // Formatting failures are ignored, leaving the previous hint text.
                fragment.allLocationText.setText(String.format(fragment.getResources().getString(R.string.str_searchpois_searchpoiscontainkeyword), keyword));
            } catch (Exception e) {
            }

            try {
                fragment.addPlaceText.setText(String.format(fragment.getResources().getString(R.string.str_searchpois_createpoi), keyword));
            } catch (Exception e) {
            }

            fragment.lastSearchWord = keyword;
            // Refresh the results only if the previous change was more than two seconds ago
            long now = SystemClock.uptimeMillis();
            long interval = now - fragment.lastTextChangeTime;
            // The timestamp is updated on every change. For changes at 10000, 11500 and 14000 ms
            // the gaps are 1500 (no refresh) and 2500 (refresh), so steady typing with gaps of two
            // seconds or less never refreshes.
            fragment.lastTextChangeTime = now;
            if (interval > 2000) {
                fragment.refreshResults();
            }

            fragment.resultScrollView.setVisibility(View.VISIBLE);
            if (!StringUtils.equalsIgnoreCase("", keyword)) {
                // Each non-empty change starts its own thread, so fast typing starts one per
                // keystroke.
                KeywordSearchThread keywordSearchThread = new KeywordSearchThread(this, keyword);
                keywordSearchThread.start();
            } else {
                fragment.resultScrollView.setVisibility(View.INVISIBLE);
            }
        }
    }
}
