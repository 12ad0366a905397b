/*
 * Negative handler of the same confirmation dialog: it only dismisses, leaving the fragment's
 * chosen categoryId and the form untouched.
 */
package activity.placelist;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final CategoryPlaceFragment.ConfirmDialogFragment dialog;

    DismissClickListener(final CategoryPlaceFragment.ConfirmDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Cancel from confirming adding new place
        this.dialog.getDialog().dismiss();

    }
}
