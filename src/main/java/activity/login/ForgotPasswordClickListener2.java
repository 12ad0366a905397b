/*
 * Click handler for the forgot-password action of the login dialog. An empty identifier field
 * brings up an explanatory message dialog at once, and any non-empty text starts
 * ForgotPasswordThread2 to request the reset.
 */
package activity.login;

import android.view.View;
import android.widget.TextView;

import com.taiwanyo.places.android.newversion.R;

import java.util.HashMap;

class ForgotPasswordClickListener2 implements View.OnClickListener
{
    private final TextView inputView;
    final LoginFragment.LoginDialogFragment dialog;

    ForgotPasswordClickListener2( LoginFragment.LoginDialogFragment dialog, TextView inputView )
    {
        this.dialog = dialog;
        this.inputView = inputView;
    }

    @Override
    public void onClick( View v )
    {
        if ( this.inputView.getText().length() < 1  )
        {

            // The fragment's shared messages list is cleared first so the dialog shows only this
            // entry. Each entry is a map with title, message and image keys, with image left
            // empty.
            this.dialog.loginFragment.messages.clear();

            HashMap<String, String> messageData = new HashMap<String, String>();
            messageData.put( "title", this.dialog.getString( R.string.str_forgotpassword ) );
            messageData.put( "message", this.dialog.getString( R.string.str_forgot_password_empty ) );
            messageData.put("image", "");


            this.dialog.loginFragment.messages.add(messageData);
            this.dialog.loginFragment.showMessageDialog(this.dialog.loginFragment.messages);

        }
        else
        {
            new ForgotPasswordThread2( this, this.inputView ).start();
        }
    }
}
