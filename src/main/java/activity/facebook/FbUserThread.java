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
	final MeRequestCallback this$1;

	FbUserThread(MeRequestCallback meRequestCallback) {
		super();
		this$1 = meRequestCallback;
	}

	@Override
	public void run() {

		ApiResponse res = this$1.owner.loginWithToken(this$1.owner.facebookHelper.getAccessToken(), this$1.owner.facebookHelper.getExpirationDateString());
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
				UserSessionPrefs.setFbConnect(this$1.owner.getActivity(), true);
				UserSessionPrefs.setConnectedServices(this$1.owner.getActivity(), "facebook");
				// clear share target
				UserSessionPrefs.setFbShareTarget(this$1.owner.getActivity(), null);
				UserSessionPrefs.setFbShareTargetToken(this$1.owner.getActivity(), null);	
				handled = true;
			} else {
				this$1.owner.getActivity().runOnUiThread(new FbConnectFailToastRunnable(this));
				handled = true;
			}
			
			
		} catch (JSONException e) {
		} catch (RequestException e) {
		} catch (Exception e) {
		}

		if (!handled) {
			this$1.owner.getActivity().runOnUiThread(new FbConnectRetryToastRunnable(this));
		}
	}
}
