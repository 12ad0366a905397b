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

		ApiResponse res = this$1.this$0.loginWithToken(this$1.this$0.facebookHelper.getAccessToken(), this$1.this$0.facebookHelper.getExpirationDateString());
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
				UserSessionPrefs.setFbConnect(this$1.this$0.getActivity(), true);
				UserSessionPrefs.setConnectedServices(this$1.this$0.getActivity(), "facebook");
				// clear share target
				UserSessionPrefs.setFbShareTarget(this$1.this$0.getActivity(), null);
				UserSessionPrefs.setFbShareTargetToken(this$1.this$0.getActivity(), null);	
				handled = true;
			} else {
				this$1.this$0.getActivity().runOnUiThread(new FbConnectFailToastRunnable(this));
				handled = true;
			}
			
			
		} catch (JSONException e) {
		} catch (RequestException e) {
		} catch (Exception e) {
		}

		if (!handled) {
			this$1.this$0.getActivity().runOnUiThread(new FbConnectRetryToastRunnable(this));
		}
	}
}
