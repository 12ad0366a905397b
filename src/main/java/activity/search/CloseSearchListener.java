/*
 * Handles taps on the popup body. It hides the soft keyboard, and closes the search popup if no
 * results are showing.
 */
package activity.search;

import activity.NewMainActivity;

import android.view.View;

class CloseSearchListener implements View.OnClickListener {
    final SearchPopupFragment fragment;

    CloseSearchListener(SearchPopupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.inputMethodManager.isActive()) {
            View focus = fragment.getActivity().getWindow().getCurrentFocus();
            // The token comes from the focused view when there is one, and from the tapped view
            // otherwise.
            fragment.inputMethodManager.hideSoftInputFromWindow((focus != null ? focus : v).getWindowToken(), 0);
        }

        // The popup closes only while the results are invisible: the host refreshes its current
        // tab, then the fragment is popped off the back stack.
        if (fragment.resultScrollView.getVisibility() == View.INVISIBLE) {
            NewMainActivity hostingActivity = (NewMainActivity) fragment.getActivity();
            hostingActivity.refreshCurrentTab();
            fragment.getFragmentManager().popBackStack();
        } else if (fragment.resultScrollView.getVisibility() == View.VISIBLE) {
        }

        // Clearing resumed stops ToggleCategoryListener from opening the location wheel until
        // onResume sets it again.
        if (fragment.resumed) {
            fragment.resumed = fragment.resumed ? false : true;
        }
    }
}
