/*
 * Dialog button handler for PickerActivity that finishes it with a result only when built with
 * confirm true; the clicked button index is ignored.
 */
package activity.place;

import android.content.DialogInterface;

class DialogConfirmListener implements DialogInterface.OnClickListener {
    final PickerActivity activity;
    private final boolean shouldConfirm;

    DialogConfirmListener(PickerActivity pickerActivity, boolean confirm) {
        activity = pickerActivity;
        shouldConfirm = confirm;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (shouldConfirm) {
            activity.finishWithResult();
        }
    }
}
