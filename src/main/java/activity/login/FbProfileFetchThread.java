/*
 * Background part of Facebook login that runs after the Graph user request returns a user. It
 * passes profile fields from the Graph response, together with the stored access token, to
 * FacebookManager, which fills a Bundle. It then signs in to the server with that Bundle. Success
 * saves the user's connected services and navigates back at most once, 401 or 403 opens a signup
 * form prefilled from the Graph profile, and any other code shows the failure toast. The
 * loginInProgress flag is cleared on the way out.
 */
package activity.login;

import android.os.Bundle;

import com.facebook.Response;
import com.facebook.model.GraphObject;

import lib.api.ApiException;
import lib.api.model.User;
import lib.util.ApiResponse;
import lib.util.UserSessionPrefs;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

class FbProfileFetchThread extends Thread
{
    final FbGraphUserCallback callback;
    private final Response response;
    FbProfileFetchThread( FbGraphUserCallback callback, final Response response )
    {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run()
    {
        boolean reportError = false;

        JSONObject pHometown = null;
        // The hometown defaults to empty. Birthday, gender and name become null when their
        // property is absent, because the ternaries below overwrite these defaults. An exception
        // partway leaves the remaining fields empty.
        String homeTown = "";
        String bday = "";
        String gender = "";
        String name = "";


        // Filled by storeSessionWithProfile below and then sent to signInWithFacebook.
        Bundle params = new Bundle();

        try
        {

            if ( this.response.getGraphObject().getProperty( "hometown" ) != null )
            {
                // The hometown property is read as a JSON object whose name field holds the town.
                // If name is missing, getString throws, which skips the remaining fields.
                pHometown = (JSONObject) this.response.getGraphObject().getProperty( "hometown" );
            }


            if ( pHometown != null )
            {
                homeTown = pHometown.getString( "name" );
            }

            bday = this.response.getGraphObject().getProperty( "birthday" ) != null
                    ? (String) this.response.getGraphObject().getProperty( "birthday" ) : null;

            gender = this.response.getGraphObject().getProperty( "gender" ) != null
                    ? (String) this.response.getGraphObject().getProperty( "gender" ) : null;

            name = this.response.getGraphObject().getProperty( "name" ) != null
                    ? (String) this.response.getGraphObject().getProperty( "name" ) : null;


        }
        catch ( Exception ex )
        {

        } // profile fields are optional; a failure while reading them does not stop the login

        // Email and id are read outside the try, so they are passed exactly as the Graph object
        // holds them, null included.
        lib.facebook.FacebookManager.getInstance().storeSessionWithProfile( params,
                        LoginFragment.sessionHelper.getAccessToken() ,
                        LoginFragment.sessionHelper.getExpirationDateString() ,
                        (String) this.response.getGraphObject().getProperty( "email" ),
                        (String)this.response.getGraphObject().getProperty( "id" ),
                        homeTown,
                        bday,
                        gender,
                        name );

        try
        {
            ApiResponse loginResponse = lib.facebook.FacebookManager.getInstance().signInWithFacebook( this.callback.fragment.getActivity(), params );

            // No response is treated as a failure, so the error path below runs and
            // loginInProgress is cleared.
            if ( loginResponse == null )
            {
                reportError = true;
            }
            else if ( loginResponse.isOk() )
            {
                // The entity is parsed as a JSON string. Connected services are saved only when a
                // user object with a non-empty services string is present; otherwise the stored
                // value stays as it was.
                JSONObject jo = new JSONObject( (String) loginResponse.getEntity() );
                if (jo != null && jo.has("user")) {
                    User user = new User(jo.getJSONObject("user"));
                    if (user != null) {
                        String connectedStrings = user.getConnectedServices();
                        if (connectedStrings != null && !StringUtils.isEmpty(connectedStrings)) {
                            UserSessionPrefs.setConnectedServices(this.callback.fragment.getActivity(), connectedStrings);
                        }
                    }
                }

                this.callback.fragment.setLoading( false );
                this.callback.fragment.getActivity().runOnUiThread( new HideProgressRunnable( this ) );


                // navigateBack runs only while loginEnabled is set, and the flag is cleared first,
                // so later passes through here skip it.
                if ( this.callback.fragment.loginEnabled )
                {
                    this.callback.fragment.loginEnabled = false;


                    this.callback.fragment.navigateBack();


                }
            }
            else if ( (loginResponse.getCode() == 401) || (loginResponse.getCode() == 403) )
            {
                // On 401 or 403 the Graph profile fields become the arguments of a new
                // SignupFragment, which ShowSignupRunnable shows on the UI thread.
                Bundle args = new Bundle();
                GraphObject obj = this.response.getGraphObject();

                args.putString( "id", (String) obj.getProperty( "id" ) );
                args.putString( "birthday", (String) obj.getProperty( "birthday" ) );
                args.putString( "username", (String)obj.getProperty( "username" ) );
                args.putString( "email", (String)obj.getProperty( "email" ) );
                args.putString( "link", (String)obj.getProperty( "link" ) );
                args.putString( "name", (String)obj.getProperty( "name" ) );
                args.putString( "gender", (String)obj.getProperty( "gender" ) );

                this.callback.fragment.setLoading( false );
                this.callback.fragment.getActivity().runOnUiThread( new HideProgressRunnable( this ) );

                SignupFragment signupFragment = new SignupFragment();

                signupFragment.setArguments( args );
                this.callback.fragment.getActivity().runOnUiThread( new ShowSignupRunnable( this.callback.fragment.getActivity(), signupFragment ) );
            }
            else
            {
                // Any other status only shows the failure toast; reportError stays false, so the
                // fail-safe runnable is not queued as well.
                this.callback.fragment.getActivity().runOnUiThread( new FbLoginFailRunnable( this ) );
            }
        }
        catch ( JSONException ex )
        {
            reportError = true;
        }
        catch ( ApiException ex )
        {
            reportError = true;
        }
        catch ( Exception ex )
        {
            reportError = true;
        }

        if ( reportError )
        {
            try
            {
                // getActivity can be null by now; the resulting NullPointerException is swallowed
                // so that loginInProgress is still cleared below.
                this.callback.fragment.getActivity().runOnUiThread( new FbLoginFailSafeRunnable( this ) );
            }
            catch ( NullPointerException ex )
            {

            }
        }

        // This is reached on every path, errors included.
        this.callback.fragment.loginInProgress = false;
    }
}
