/*
 * Background email and password sign-in, started by LoginSubmitListener. It calls
 * AuthManager.signIn with the text of the two fields. On success it saves the user's connected
 * services when the response carries a non-empty value, then navigates back. A non-ok response
 * queues LoginFailRunnable. Request, date-parsing, JSON and API exceptions queue
 * LoginFailRetryRunnable instead.
 */
package activity.login;

import android.widget.TextView;

import lib.api.ApiException;
import lib.api.model.User;
import lib.util.ApiResponse;
import lib.util.RequestException;
import lib.util.UserSessionPrefs;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

class LoginThread2 extends Thread
{
    private final TextView emailView;
    private final TextView passwordView;
    final LoginSubmitListener listener;

    LoginThread2( LoginSubmitListener listener, TextView emailView, TextView passwordView )
    {
        this.listener = listener;
        this.emailView = emailView;
        this.passwordView = passwordView;
    }

    @Override
    public void run()
    {
        boolean reportError = false;

        try
        {
            // The fragment's activity is the request context, and both fields are sent exactly as
            // typed.
            ApiResponse loginResponse = lib.api.session.AuthManager.getInstance().signIn( this.listener.watcher.dialog.loginFragment.getActivity(), this.emailView.getText().toString(), this.passwordView.getText().toString() );

            if ( loginResponse.isOk() )
            {

                // The entity is parsed as a JSON string. A malformed body throws JSONException and
                // ends in the failure toast even though the server accepted the login.
                JSONObject jo = new JSONObject( (String) loginResponse.getEntity() );
                if (jo != null && jo.has("user")) {
                    User user = new User(jo.getJSONObject("user"));
                    if (user != null) {
                        String connectedStrings = user.getConnectedServices();
                        if (connectedStrings != null && !StringUtils.isEmpty(connectedStrings)) {
                            // A failed preference write is only printed, so it does not block the
                            // navigation below.
                            try {
                                UserSessionPrefs.setConnectedServices(this.listener.watcher.dialog.loginFragment.getActivity(), connectedStrings);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                try
                {
                    this.listener.watcher.dialog.loginFragment.navigateBack();
                }
                catch ( Exception ex )
                {
                    // a failure while navigating back still counts as a successful login
                }

            }
            else
            {
                // A rejected login reports directly through LoginFailRunnable and leaves
                // reportError false.
                this.listener.watcher.dialog.loginFragment.getActivity().runOnUiThread( new LoginFailRunnable( this ) );
            }
        }
        catch ( RequestException ex )
        {
            reportError = true;
        }
        catch ( org.apache.http.impl.cookie.DateParseException ex )
        {
            reportError = true;
        }
        catch ( JSONException e )
        {
            reportError = true;
        }
        catch ( ApiException e )
        {
            reportError = true;
        }

        if (reportError)
        {
            this.listener.watcher.dialog.loginFragment.getActivity().runOnUiThread( new LoginFailRetryRunnable( this ) );
        }
    }
}
