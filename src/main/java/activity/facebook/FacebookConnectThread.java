/*
 * A background thread that acts on the first pending flag set on the settings fragment, checked in
 * the order login, share, fan page. Only that flag is cleared, so the later flags stay set for
 * another run. Login and share both log in with the helper's token and expiry, then set the
 * fbConnect preference from the reply and toast on failure. The fan page case posts the accounts
 * request to the UI thread and marks the connection true without waiting for the reply. With no
 * flag set, fbConnect is cleared.
 */
package activity.facebook;

import activity.NewMainActivity;

import com.facebook.Session;

import lib.util.ApiException;
import lib.util.ApiResponse;
import lib.util.UserSessionPrefs;

import org.json.JSONException;

class FacebookConnectThread extends Thread {
	final MeResponseCallback owner;
	private final Session session;
	
	FacebookConnectThread(MeResponseCallback owner, Session session) {
		this.owner = owner;
		this.session = session;
	}
	
	@Override
	public void run() {
		ApiResponse apiResponse = null;
		boolean wasError = false;
		boolean doneSomething = false;
		boolean noErrorEitherWay = false;
		try {
			// This placeholder reply is replaced by loginWithToken. The fan page case never reads
			// it, because noErrorEitherWay is checked before isOk.
			apiResponse = new ApiResponse(null);
			if (owner.owner.pendingLogin) {
				doneSomething = true;
				owner.owner.pendingLogin = false;
				apiResponse = owner.owner.loginWithToken(
						SettingsFragment.facebookHelper.getAccessToken(),
						SettingsFragment.facebookHelper.getExpirationDateString()
				);
			} else if (owner.owner.pendingShare) {
				doneSomething = true;
				owner.owner.pendingShare = false;
				apiResponse = owner.owner.loginWithToken(
						SettingsFragment.facebookHelper.getAccessToken(),
						SettingsFragment.facebookHelper.getExpirationDateString()
				);
			} else if (owner.owner.pendingFansPage) {
				doneSomething = true;
				noErrorEitherWay = true;
				//load the fans pages so the user can select a share target
				owner.owner.pendingFansPage = false;
				if (owner.owner.getActivity() != null && owner.owner.getActivity() instanceof NewMainActivity) {
					owner.owner.getActivity().runOnUiThread(new AccountsRequestRunnable(this, session));
				} else if (owner.owner.getActivity() == null) {
					// Detached: the request is dropped, as SettingsFragment drops it on detach.
					return;
				} else {
					// An attached activity of another type gets only a no-op, and fbConnect is
					// still set true below.
					owner.owner.getActivity().runOnUiThread(new NoOpErrorRunnable(this));
				}
			}
			if (!doneSomething) {
				//didn't do anything
				//set fb connect to false
				//return
				UserSessionPrefs.setFbConnect(owner.owner.getActivity(), false);
				return;
			}
			if (noErrorEitherWay) {
				UserSessionPrefs.setFbConnect(owner.owner.getActivity(), true);
			}
			else if (apiResponse.isOk()) {
				UserSessionPrefs.setFbConnect(owner.owner.getActivity(), true);
			}
			else {
				UserSessionPrefs.setFbConnect(owner.owner.getActivity(), false);
				owner.owner.getActivity().runOnUiThread(new ShowConnectFailRunnable(this));
			}
		} catch (JSONException e) { 
			wasError = true;
			e.printStackTrace();
		} catch (lib.api.ApiException e) {
			wasError = true;
			e.printStackTrace();
		} catch (ApiException e) {
			wasError = true;
			e.printStackTrace();
		} catch (Exception e) {
			wasError = true;
			e.printStackTrace();
		}
		
		if (wasError && owner.owner.getActivity() != null) {
			//show toast of fb connect fail
			owner.owner.getActivity().runOnUiThread(new ShowConnectFailOnErrorRunnable(this));
		}
	}
}
