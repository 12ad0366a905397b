/*
 * Closes the dialog wrapped by the given LoginDialog fragment when the bound view is clicked.
 */
package activity.login;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final LoginFragment2.LoginDialog dialog;

    DismissDialogClickListener(LoginFragment2.LoginDialog forgotPasswordDialogFragment) {
        dialog = forgotPasswordDialogFragment;
    }

    @Override
    public void onClick(View v) {
        dialog.getDialog().dismiss();
    }
}
