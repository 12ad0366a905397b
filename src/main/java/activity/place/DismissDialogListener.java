/*
 * Dialog button listener that closes the dialog held by the given MessageDialogFragment, whichever
 * button was pressed, since which is never read.
 */
package activity.place;

import android.content.DialogInterface;

class DismissDialogListener implements android.content.DialogInterface.OnClickListener
{

    final NewsFeedListFragment.MessageDialogFragment dialogFragment;

    DismissDialogListener(NewsFeedListFragment.MessageDialogFragment dialogFragment)
    {
        this.dialogFragment = dialogFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {

        dialogFragment.getDialog().dismiss();
    }
}
