/*
 * Positive-button handler for the Facebook-connect prompt: when the network is available it clears
 * the fragment's retryPending flag, then restores and opens the Facebook session with
 * connectCallback, in that order. When offline, the tap does nothing and the flag keeps its value.
 */
package activity.place;

import android.content.DialogInterface;

import lib.util.AppActions;

class FacebookConnectYesListener implements DialogInterface.OnClickListener
{
    final WriteReviewFragment.FacebookConnectDialog dialog;


    FacebookConnectYesListener(WriteReviewFragment.FacebookConnectDialog instantiatedDialog)
    {
        dialog = instantiatedDialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which)
    {
        if(AppActions.isNetworkAvailable(dialog.getActivity()))
        {
            dialog.outer.retryPending = false;
            WriteReviewFragment.sessionHelper.restoreFragmentLogin(dialog.outer, dialog.outer.savedBundle, dialog.outer.connectCallback);
            WriteReviewFragment.sessionHelper.openFragmentForReadOrLogin(dialog.outer, dialog.outer.connectCallback);
        }
    }
}
