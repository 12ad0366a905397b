/*
 * Handles taps on the location text. It hides the keyboard, then either opens the location wheel
 * or flips categoryVisible.
 */
package activity.search;

import android.view.View;

class ToggleCategoryListener implements View.OnClickListener {
    final SearchPopupFragment fragment;

    ToggleCategoryListener(SearchPopupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        View focus = fragment.getActivity().getWindow().getCurrentFocus();
        if (focus != null) {
            fragment.inputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
        // The wheel opens only when categoryVisible is false and the fragment is resumed. For
        // example, if resumed is false, a tap sets categoryVisible to true, and the next tap, even
        // once resumed, sets it back to false without opening the wheel.
        if (!fragment.categoryVisible &&
                fragment.resumed) {
            fragment.showWheelDialog();
        } else {
            fragment.categoryVisible = fragment.categoryVisible ? false : true;
        }
    }
}
