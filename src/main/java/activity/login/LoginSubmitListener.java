/*
 * Submit handler for email login. It closes the dialog, shows the loading views and starts
 * LoginThread2 with the two fields.
 */
package activity.login;

import android.view.View;
import android.widget.TextView;

class LoginSubmitListener implements View.OnClickListener
{
    private final TextView emailView;
    private final TextView passwordView;
    final LoginFieldsWatcher watcher;

    LoginSubmitListener( LoginFieldsWatcher watcher, TextView emailView, TextView passwordView )
    {
        this.watcher = watcher;
        this.emailView = emailView;
        this.passwordView = passwordView;
    }

    @Override
    public void onClick( View v )
    {
        this.watcher.dialog.getDialog().dismiss();
        // runOnUiThread runs the task at once when called on the UI thread, as a click handler is,
        // so the loading views appear before the request thread starts.
        this.watcher.dialog.getActivity().runOnUiThread( new ShowLoadingRunnable2( this ) );
        new LoginThread2( this, this.emailView, this.passwordView ).start();
    }
}
