/*
 * Forwards a tap to the edit-profile fragment's showDatePicker. The listener keeps no state of its
 * own.
 */
package activity.user;

import android.view.View;

class ThirdActionClickListener implements View.OnClickListener {
    final EditUserProfileFragment fragment;

    ThirdActionClickListener(EditUserProfileFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        fragment.showDatePicker();
    }
}
