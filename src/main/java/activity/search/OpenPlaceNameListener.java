/*
 * Handles the add-place row. It hides the keyboard, then opens the new-place screen with the typed
 * text if the session is valid; otherwise it asks for login.
 */
package activity.search;

import activity.NewMainActivity;

import android.content.Intent;
import android.view.View;

import lib.util.UserSessionPrefs;

class OpenPlaceNameListener implements View.OnClickListener {
    final SearchPopupFragment fragment;

    OpenPlaceNameListener(SearchPopupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() != null) {
            // The keyboard is hidden only when a focused view exists, since its window token is
            // needed.
            if (fragment.inputMethodManager.isActive()
                    && fragment.getActivity().getWindow().getCurrentFocus() != null) {
                fragment.inputMethodManager.hideSoftInputFromWindow(fragment.getActivity().getWindow().getCurrentFocus().getWindowToken(), 0);
            }
            if (UserSessionPrefs.isSessionValid(fragment.getActivity())) {

                Intent intent = new Intent();
                // The current input text is handed to the host under the extra "newPlaceName".
                intent.putExtra("newPlaceName", fragment.searchInput.getText().toString());

                NewMainActivity hostingActivity = (NewMainActivity) fragment.getActivity();
                hostingActivity.showNewPlace(intent);
            } else {

                // Without a valid session, the login screen is shown only if the host is a
                // NewMainActivity.
                if (fragment.getActivity() instanceof NewMainActivity) {
                    ((NewMainActivity) fragment.getActivity()).showLoginScreen();
                }
            }
        }

    }
}
