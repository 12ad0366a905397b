/*
 * Click handler that closes the dialog shown by the given login dialog fragment and does nothing
 * else.
 */
package activity.login;

import android.view.View;

class DismissDialogListener implements View.OnClickListener
{
    final LoginFragment.LoginDialogFragment dialog;

    DismissDialogListener( LoginFragment.LoginDialogFragment dialog )
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick( View v )
    {
        this.dialog.getDialog().dismiss();
    }
}
