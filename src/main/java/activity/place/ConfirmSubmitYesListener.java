/*
 * Positive-button handler for the submit-confirmation dialog: it calls startUpdating on the review
 * fragment that owns the dialog, then dismisses the dialog.
 */
package activity.place;

import android.content.DialogInterface;

class ConfirmSubmitYesListener implements DialogInterface.OnClickListener
{
    final WriteReviewFragment.ConfirmSubmitDialog dialog;


    ConfirmSubmitYesListener(WriteReviewFragment.ConfirmSubmitDialog instantiatedDialog)
    {
        dialog = instantiatedDialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which)
    {
        dialog.outer.startUpdating();
        dialog.getDialog().dismiss();
    }
}
