/*
 * Logs the user in with the current Facebook access token and expiry string, then reports the
 * result on the UI thread. An ok response saves the Facebook-connected flag and, only when the
 * host is NewMainActivity, posts FacebookConnectedRunnable; any other response posts the failure
 * toast. An exception while reading the response posts the error toast if the fragment is still
 * attached.
 */
package activity.place;

import activity.NewMainActivity;

import android.support.v4.app.FragmentActivity;

import lib.api.ApiException;
import lib.util.ApiResponse;
import lib.util.UserSessionPrefs;

import org.json.JSONException;

/* Logs in with the Facebook token once the graph user has been fetched */
class FacebookConnectThread extends Thread {

	final FacebookUserCallback	callback;

	FacebookConnectThread(final FacebookUserCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {

		// Any catch below sets this, so the error toast is posted once, after the try.
		boolean exception = false;
		ApiResponse response = callback.fragment.loginWithCredentials(WriteCheckinFragment.facebookManager.getAccessToken(), WriteCheckinFragment.facebookManager.getExpirationDateString());
		try {
			if (response.isOk()) {
				UserSessionPrefs.setFbConnect(callback.fragment.getActivity(), true);

				FragmentActivity activity = callback.fragment.getActivity();
				if (activity != null && activity instanceof NewMainActivity) {
					callback.fragment.getActivity().runOnUiThread(new FacebookConnectedRunnable(this));
				}

			} else {
				callback.fragment.getActivity().runOnUiThread(new FacebookConnectFailRunnable(this));
			}

		} catch (JSONException e) {
			exception = true;

		} catch (ApiException e) {
			exception = true;

		} catch (Exception e) {
			exception = true;

		}

		if (exception && callback.fragment.getActivity() != null) {
			callback.fragment.getActivity().runOnUiThread(new FacebookErrorToastRunnable(this));
		}

	}
}
