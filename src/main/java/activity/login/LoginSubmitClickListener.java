/*
 * Starts an email sign-in. It closes the dialog, posts ShowLoadingRunnable to the UI thread to
 * show progress, then starts a LoginThread that reads the email and password fields.
 */
package activity.login;

import android.view.View;
import android.widget.TextView;

class LoginSubmitClickListener implements View.OnClickListener {
    final LoginTextWatcher watcher;
    private final TextView emailView;
    private final TextView passwordView;

    LoginSubmitClickListener(LoginTextWatcher loginTextWatcher, TextView textView, TextView textView2) {
        watcher = loginTextWatcher;
        emailView = textView;
        passwordView = textView2;
    }

    @Override
    public void onClick(View v) {
        watcher.dialog.getDialog().dismiss();
        watcher.dialog.getActivity().runOnUiThread(new ShowLoadingRunnable(this));
        new LoginThread(this, emailView, passwordView).start();
    }
}
