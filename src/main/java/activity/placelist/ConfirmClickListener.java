/*
 * Positive handler of the add-place confirmation dialog: it starts the owning fragment's
 * loadCategoriesAsync, then closes the dialog.
 */
package activity.placelist;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    final CategoryPlaceFragment.ConfirmDialogFragment dialog;

    ConfirmClickListener(final CategoryPlaceFragment.ConfirmDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Submit insert place
        this.dialog.fragment.loadCategoriesAsync();
        this.dialog.getDialog().dismiss();
    }
}
