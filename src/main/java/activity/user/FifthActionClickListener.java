/*
 * Forwards a tap to the edit-profile fragment's showHometownPicker. The listener keeps no state of
 * its own.
 */
package activity.user;

import android.view.View;

class FifthActionClickListener implements View.OnClickListener {
    final EditUserProfileFragment fragment;

    FifthActionClickListener(EditUserProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showHometownPicker();
    }
}
