/*
 * Background login step started by FacebookProfileCallback: it sends the session helper's access
 * token and expiry string through the fragment's loginWithToken, then reports the outcome on the
 * UI thread. An OK response records the connection in UserSessionPrefs and, only when the host is
 * NewMainActivity, runs FacebookConnectSuccessRunnable; any other response runs
 * FacebookConnectFailRunnable2.
 */
package activity.place;

import activity.NewMainActivity;

import android.support.v4.app.FragmentActivity;

import lib.api.RequestException;
import lib.util.ApiResponse;
import lib.util.UserSessionPrefs;

import org.json.JSONException;

class FacebookConnectThread2 extends Thread
{
    final FacebookProfileCallback owner;

    FacebookConnectThread2(final FacebookProfileCallback owner0)
    {
        super();
        owner = owner0;
    }

    @Override
    public void run()
    {
        // Set by any exception thrown while the response is handled, including a null response, so
        // the finally block shows the error toast once.
        boolean errors = false;
        ApiResponse response = owner.fragment.loginWithToken(WriteReviewFragment.sessionHelper.getAccessToken(), WriteReviewFragment.sessionHelper.getExpirationDateString());
        try
        {
            if(response.isOk())
            {
                UserSessionPrefs.setFbConnect(owner.fragment.getActivity(), true);
                FragmentActivity activity = owner.fragment.getActivity();
                if(activity != null && activity instanceof NewMainActivity)
                {
                    owner.fragment.getActivity().runOnUiThread(new FacebookConnectSuccessRunnable(this));
                }
            } else
                owner.fragment.getActivity().runOnUiThread(new FacebookConnectFailRunnable2(this));
        } catch(JSONException ex)
        {
            errors = true;
        } catch(RequestException ex)
        {
            errors = true;
        } catch(Exception ex)
        {
            errors = true;
        } finally
        {
            if(errors)
            {
                // A detached fragment has no activity to post to, so the error toast is skipped.
                if(owner.fragment.getActivity() != null)
                    owner.fragment.getActivity().runOnUiThread(new FacebookConnectErrorRunnable(this));
            }
        }
    }
}
