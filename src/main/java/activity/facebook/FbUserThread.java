/*
 * Background thread started by MeRequestCallback that sends the current Facebook access token and
 * expiry to the server through loginWithToken. On an OK response it stores Facebook as the
 * connected service and clears the saved share target and its token; on any other response it
 * posts the failure toast. When an exception skips both outcomes, the handled flag stays false and
 * the retry toast is posted instead.
 */
package activity.facebook;

import android.os.Bundle;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import lib.api.RequestException;
import lib.util.ApiResponse;
import lib.util.UserSessionPrefs;

import org.json.JSONException;

@SuppressWarnings("unused")
class FbUserThread extends Thread {
	final MeRequestCallback owner;

	FbUserThread(MeRequestCallback meRequestCallback) {
		super();
		owner = meRequestCallback;
	}

	@Override
	public void run() {

		ApiResponse res = owner.owner.loginWithToken(owner.owner.facebookHelper.getAccessToken(), owner.owner.facebookHelper.getExpirationDateString());
		// Example: loginWithToken returns null after a JSONException or ApiException, res.isOk()
		// then throws a NullPointerException, the generic catch takes it, handled stays false and
		// the retry toast is shown.
		boolean handled = false;
		try {
			if (res.isOk()) {

				try {
					Date now = Calendar.getInstance().getTime();
					SimpleDateFormat simpleformat = new SimpleDateFormat("yyyy-MM-dd");
					String dateStr = simpleformat.format(now);
					Bundle params = new Bundle();
					params.putString("Date", dateStr);
				} catch (Exception e) {
					e.printStackTrace();
				}
				UserSessionPrefs.setFbConnect(owner.owner.getActivity(), true);
				UserSessionPrefs.setConnectedServices(owner.owner.getActivity(), "facebook");
				// clear share target
				UserSessionPrefs.setFbShareTarget(owner.owner.getActivity(), null);
				UserSessionPrefs.setFbShareTargetToken(owner.owner.getActivity(), null);	
				handled = true;
			} else {
				owner.owner.getActivity().runOnUiThread(new FbConnectFailToastRunnable(this));
				handled = true;
			}
			
			
		} catch (JSONException e) {
		} catch (RequestException e) {
		} catch (Exception e) {
		}

		if (!handled && owner.owner.getActivity() != null) {
			owner.owner.getActivity().runOnUiThread(new FbConnectRetryToastRunnable(this));
		}
	}
}
