/*
 * Text watcher on the email and password fields that enables the submit button only while both
 * fields hold text. Each change that leaves both fields non-empty installs a fresh
 * LoginSubmitListener. That listener carries this watcher, so the submit path can reach the dialog
 * and its login fragment.
 */
package activity.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

class LoginFieldsWatcher implements TextWatcher
{
    private final TextView emailView;
    private final TextView passwordView;
    private final TextView submitButton;
    final LoginFragment.LoginDialogFragment dialog;

    LoginFieldsWatcher( LoginFragment.LoginDialogFragment dialog, TextView emailView, TextView passwordView, TextView submitButton )
    {
        this.dialog = dialog;
        this.emailView = emailView;
        this.passwordView = passwordView;
        this.submitButton = submitButton;
    }

    @Override
    public void afterTextChanged( Editable s )
    {
    }

    @Override
    public void beforeTextChanged( CharSequence s, int start, int count, int after )
    {
    }

    @Override
    public void onTextChanged( CharSequence s, int start, int before, int count )
    {
        // A null text counts as empty. For example, an email of "a" with an empty password gives
        // hasPassword false, and the button is disabled.
        boolean hasEmail = ( this.emailView.getText() != null ) && ( this.emailView.getText().length() > 0 );
        boolean hasPassword = ( this.passwordView.getText() != null ) && ( this.passwordView.getText().length() > 0 );

        if ( hasEmail && hasPassword)
        {
            this.submitButton.setClickable( true );
            this.submitButton.setEnabled( true );
            this.submitButton.setOnClickListener( new LoginSubmitListener( this, this.emailView, this.passwordView ) );
        }
        else
        {
            // The last listener stays attached; disabling the button is what stops clicks.
            this.submitButton.setClickable( false );
            this.submitButton.setEnabled( false );
        }
    }
}
