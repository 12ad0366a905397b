/*
 * Negative-button handler for the Facebook-connect prompt; it does nothing, so the connect flow is
 * not started and retryPending is left unchanged.
 */
package activity.place;

import android.content.DialogInterface;

class FacebookConnectNoListener implements DialogInterface.OnClickListener
{
    final WriteReviewFragment.FacebookConnectDialog dialog;


    FacebookConnectNoListener(WriteReviewFragment.FacebookConnectDialog instantiatedDialog)
    {
        dialog = instantiatedDialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which)
    {
        /* no-op */
    }
}
