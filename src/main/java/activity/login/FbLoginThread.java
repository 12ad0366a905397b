/*
 * Logs in off the UI thread with the Facebook access token and expiry held by the signup
 * fragment's shared session manager. On an OK response it records a dated login event and marks
 * Facebook as connected in the user session preferences. A response that is not OK posts a failure
 * toast instead.
 */
package activity.login;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import lib.api.RequestFailedException;
import lib.util.ApiResponse;
import lib.util.UserSessionPrefs;

import org.json.JSONException;

class FbLoginThread extends Thread{
	final MeRequestCallback owner;
	FbLoginThread(MeRequestCallback owner) {
		this.owner = owner;
	}

	@Override
	public void run() {

		ApiResponse result = owner.owner.loginWithToken(SignupFragment.sessionManager.getAccessToken(), SignupFragment.sessionManager.getExpirationDateString());
		// Stays true unless every step, including the back-stack pop, finishes; any exception ends
		// in the error toast while the fragment is still attached.
		boolean isError= true;
		try {
			if (result.isOk()) {

				try{
					// The event name is FB_LOGIN followed by the current yyyy-MM-dd date, and the
					// same date goes in the Date parameter with a value of 1; flush sends the
					// queued event now.
					Date date = Calendar.getInstance().getTime();
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
					String sDate = format.format(date);
					Bundle params = new Bundle();
					params.putString("Date",sDate);
					owner.owner.appEventsLogger.logEvent("FB_LOGIN"+sDate,1, params);
					owner.owner.appEventsLogger.flush();
				}catch(Exception e){
					e.printStackTrace();
				}

				// A failure in event logging is only printed, so these preference updates still
				// run.
				UserSessionPrefs.setFbConnect(owner.owner.getActivity(), true);
				UserSessionPrefs.setConnectedServices(owner.owner.getActivity(), "facebook");
				UserSessionPrefs.setFbShareTarget(owner.owner.getActivity(), null);
				UserSessionPrefs.setFbShareTargetToken(owner.owner.getActivity(), null);

			} else {
				owner.owner.getActivity().runOnUiThread(new FbConnectFailToast(this));
			}
			// Pops the login screen and everything above it, on both accepted and rejected login.
			owner.owner.getFragmentManager().popBackStack("login", FragmentManager.POP_BACK_STACK_INCLUSIVE);
			isError= false;
		} catch (JSONException e) {
		} catch (RequestFailedException e) {
		} catch (Exception e) {
		}

		if (isError && owner.owner.getActivity() != null) {
			owner.owner.getActivity().runOnUiThread(new FbConnectFailToastOnError(this));
		}
	}
}
