/*
 * Negative-button handler for the submit-confirmation dialog that only dismisses it, so
 * startUpdating is not reached from this button.
 */
package activity.place;

import android.content.DialogInterface;

class ConfirmSubmitNoListener implements DialogInterface.OnClickListener
{
    final WriteReviewFragment.ConfirmSubmitDialog dialog;


    ConfirmSubmitNoListener(WriteReviewFragment.ConfirmSubmitDialog instantiatedDialog)
    {
        dialog = instantiatedDialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which)
    {
        dialog.getDialog().dismiss();
    }
}
