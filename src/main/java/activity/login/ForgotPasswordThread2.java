/*
 * Background password-reset request, started by ForgotPasswordClickListener2 once the identifier
 * field is non-empty. It sends the typed text as identifier through AuthManager. Depending on
 * isOk, it fills the login fragment's shared messages list with either a sent message or an error
 * message and shows it. Only thrown request, JSON or API exceptions lead to the generic error
 * runnable on the UI thread.
 */
package activity.login;

import android.os.Bundle;
import android.widget.TextView;

import com.taiwanyo.places.android.newversion.R;

import java.util.HashMap;

import lib.api.ApiException;
import lib.util.ApiResponse;
import lib.util.RequestException;

import org.json.JSONException;

class ForgotPasswordThread2 extends Thread
{
    final ForgotPasswordClickListener2 listener;
    private final TextView inputView;

    ForgotPasswordThread2( ForgotPasswordClickListener2 listener, TextView inputView )
    {
        this.listener = listener;
        this.inputView = inputView;
    }

    @Override
    public void run()
    {
        boolean reportError = false;
        try
        {
            Bundle forgotPasswordData = new Bundle();
            // The field is read when the thread runs, so it sends whatever text the view holds at
            // that moment.
            forgotPasswordData.putString( "identifier", this.inputView.getText().toString() );

            ApiResponse forgotPasswordResponse = lib.api.session.AuthManager.getInstance().requestPasswordReset( this.listener.dialog.getActivity(), forgotPasswordData );

            // A non-ok response is a handled outcome with its own localized message, separate from
            // the unknown-error path below.
            if ( forgotPasswordResponse.isOk() )
            {
                this.listener.dialog.loginFragment.messages.clear();

                HashMap<String, String> messageData = new HashMap<String, String>();
                messageData.put( "title", this.listener.dialog.getString( R.string.str_forgotpassword ) );
                messageData.put( "message", this.listener.dialog.getString( R.string.str_forgot_password_sent ) );
                messageData.put("image", "");

                this.listener.dialog.loginFragment.messages.add(messageData);
                this.listener.dialog.loginFragment.showMessageDialog(this.listener.dialog.loginFragment.messages);

            }
            else
            {
                this.listener.dialog.loginFragment.messages.clear();

                HashMap<String, String> messageData = new HashMap<String, String>();
                messageData.put( "title", this.listener.dialog.getString( R.string.str_forgotpassword ) );
                messageData.put( "message", this.listener.dialog.getString( R.string.str_forgot_password_error ) );
                messageData.put("image", "");

                this.listener.dialog.loginFragment.messages.add(messageData);
                this.listener.dialog.loginFragment.showMessageDialog(this.listener.dialog.loginFragment.messages);
            }
        }
        catch ( RequestException ex )
        {
            reportError = true;
        }
        catch ( JSONException ex )
        {
            reportError = true;
        }
        catch ( ApiException e )
        {
            reportError = true;
        }


        if (reportError) {
            // Uses the login fragment's activity, while the request above took the dialog's
            // activity as its context.
            this.listener.dialog.loginFragment.getActivity().runOnUiThread( new ForgotPasswordErrorRunnable2( this ) );
        }

    }
}
