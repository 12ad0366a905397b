/*
 * Enables the login dialog's submit view only while both the email and password fields hold text.
 * The check runs again on each change to the field it is attached to.
 */
package activity.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

class LoginTextWatcher implements TextWatcher {
    final LoginFragment2.LoginDialog dialog;
    private final TextView emailView;
    private final TextView passwordView;
    private final TextView submitView;

    LoginTextWatcher(LoginFragment2.LoginDialog forgotPasswordDialogFragment, TextView textView, TextView textView2, TextView submit) {
        dialog = forgotPasswordDialogFragment;
        emailView = textView;
        passwordView = textView2;
        submitView = submit;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int off, int count) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int off, int count) {
        boolean bothNotEmpty = false;
        // Example: email "a" with an empty password gives false, so submit is disabled and made
        // unclickable.
        bothNotEmpty = ((emailView.getText() != null) && (emailView.getText().length() > 0)) && ((passwordView.getText() != null) && (passwordView.getText().length() > 0));
        if (bothNotEmpty) {
            submitView.setClickable(true);
            submitView.setEnabled(true);
            // Each qualifying keystroke installs a new LoginSubmitClickListener that replaces the
            // previous one. Disabling leaves the last listener in place.
            submitView.setOnClickListener(new LoginSubmitClickListener(this,emailView,passwordView));
        }
        else {
            submitView.setClickable(false);
            submitView.setEnabled(false);
        }
    }
}
