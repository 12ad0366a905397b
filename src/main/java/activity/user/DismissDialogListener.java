/*
 * Closes the badge message dialog when its button is pressed. It dismisses through the owning
 * DialogFragment's getDialog and does not use the dialog argument.
 */
package activity.user;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final BadgeAwardListFragment.BadgeMessageDialog owner;

    DismissDialogListener(BadgeAwardListFragment.BadgeMessageDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.getDialog().dismiss();
    }
}
