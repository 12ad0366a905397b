/*
 * Dialog button handler with an empty body; the button it is attached to triggers nothing beyond
 * the dialog's own handling.
 */
package activity.login;

import android.content.DialogInterface;

class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    final SignupFragment owner;
    NoOpDialogClickListener(SignupFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
    }
}
