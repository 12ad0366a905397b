/*
 * Handles the forgot-password button. An empty email field produces a local message without any
 * request. Otherwise a background thread asks the server to reset the password.
 */
package activity.login;

import android.view.View;
import android.widget.TextView;

import com.taiwanyo.places.android.newversion.R;

import java.util.HashMap;

class ForgotPasswordClickListener implements View.OnClickListener {
    final LoginFragment2.LoginDialog dialog;
    private final TextView emailView;

    ForgotPasswordClickListener(LoginFragment2.LoginDialog forgotPasswordDialogFragment, TextView textView) {
        dialog = forgotPasswordDialogFragment;
        emailView = textView;
    }

    @Override
    public void onClick(View v) {
        // With no text typed, the outer fragment's shared results list is replaced by one entry
        // holding a title, a message and an empty image. That list is passed to
        // showReturnedMessage and no request is sent.
        if (emailView.getText().length() < 1) {
            dialog.outer.results.clear();
            HashMap<String, String> result = new HashMap<String, String>();
            result.put("title", dialog.getString(R.string.str_forgotpassword));
            result.put("message", dialog.getString(R.string.str_forgot_password_empty));
            result.put("image", "");
            dialog.outer.results.add(result);
            dialog.outer.showReturnedMessage(dialog.outer.results);
        }
        else {
            // Each click with text starts a new ForgotPasswordThread, so repeated clicks send
            // repeated requests.
            new ForgotPasswordThread(this, emailView).start();
        }
    }
}
