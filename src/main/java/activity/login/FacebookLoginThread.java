/*
 * Background step of the Facebook connect flow, reached through a FacebookMeCallback whose own
 * owner supplies the session call, event logger, activity and fragment manager. It creates a
 * server session from the stored Facebook token. On success it logs a dated analytics event and
 * records Facebook as the connected service in the user's preferences. On rejection it queues a
 * toast on the UI thread. Either way it then pops the back stack through the entry named login.
 */
package activity.login;

import android.app.FragmentManager;
import android.os.Bundle;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import lib.api.ApiException;
import lib.util.ApiResponse;
import lib.util.UserSessionPrefs;

import org.json.JSONException;

class FacebookLoginThread extends Thread
{
    final FacebookMeCallback  owner;

    FacebookLoginThread( FacebookMeCallback owner )
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        // The access token and its expiry come from the shared session manager and are sent
        // before anything else runs.
        ApiResponse loginResponse = this.owner.owner.createSession( SignupFragment2.sessionManager.getAccessToken(), SignupFragment2.sessionManager.getExpirationDateString() );
        boolean         reportError = false;
        Date            today;

        try
        {
            if ( loginResponse.isOk() )
            {
                try
                {
                    today = Calendar.getInstance().getTime();
                    // The yyyy-MM-dd stamp is both appended to the event name and sent as the Date
                    // parameter, so each calendar day is logged under its own event name.
                    String date = new SimpleDateFormat( "yyyy-MM-dd" ).format( today );
                    Bundle dateData = new Bundle();
                    dateData.putString("Date", date);
                    this.owner.owner.eventLogger.logEvent("FB_LOGIN" + date, 1.0, dateData);
                    this.owner.owner.eventLogger.flush();
                }
                catch (Exception e)
                {
                    // Analytics failures are only printed, so the preference updates below still
                    // run.
                    e.printStackTrace();
                }
                UserSessionPrefs.setFbConnect( this.owner.owner.getActivity(), true );
                UserSessionPrefs.setConnectedServices( this.owner.owner.getActivity(), "facebook" );
                // The share target and its token are set to null, so no earlier sharing choice
                // carries over to this connection.
                UserSessionPrefs.setFbShareTarget( this.owner.owner.getActivity(), null );
                UserSessionPrefs.setFbShareTargetToken( this.owner.owner.getActivity(), null );
            }
            else
            {
                this.owner.owner.getActivity().runOnUiThread( new FbConnectFailToast2( this ) );
            }

            // Runs after both the success and the rejected branch; the inclusive flag removes the
            // login entry as well as every entry above it.
            this.owner.owner.getFragmentManager().popBackStack( "login", FragmentManager.POP_BACK_STACK_INCLUSIVE );
        }
        catch ( final JSONException ex )
        {
            reportError = true;
        }
        catch ( final ApiException ex )
        {
            reportError = true;
        }
        catch ( Exception e )
        {
            reportError = true;
        }

        // Any exception, including one from the pop, shows the same text as a rejected connect,
        // but only while the fragment is still attached.
        if (reportError && this.owner.owner.getActivity() != null) {
            this.owner.owner.getActivity().runOnUiThread( new FbConnectFailRunnable( this ) );
        }
    }
}
