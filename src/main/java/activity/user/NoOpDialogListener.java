/*
 * Dialog button listener whose onClick does nothing. It is used where a button needs a listener
 * but no action.
 */
package activity.user;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
    final EditUserProfileFragment fragment;

    NoOpDialogListener(EditUserProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
