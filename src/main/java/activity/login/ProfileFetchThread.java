/*
 * Runs off the UI thread after the me request returns a user. It reads hometown, birthday, gender
 * and name from the graph response. It stores them with the token, expiry, email and id in a
 * Bundle through FacebookManager, then signs in to the app's API with that Bundle. An OK answer
 * saves connected services, hides the loading state and calls navigateBack. HTTP 401 or 403 opens
 * a sign-up screen prefilled from the graph data, and any other code shows a failure toast. The
 * pending flag is cleared at the end.
 */
package activity.login;

import android.os.Bundle;

import com.facebook.Response;
import com.facebook.model.GraphObject;

import lib.api.RequestException;
import lib.api.model.User;
import lib.facebook.FacebookManager;
import lib.util.ApiException;
import lib.util.ApiResponse;
import lib.util.UserSessionPrefs;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

class ProfileFetchThread extends Thread {
	
    /**
     * The runnables reach the login fragment through this field, as callback.fragment.
     */
    final MeRequestCallback2 callback;
    private final Response response;

    ProfileFetchThread(final MeRequestCallback2 callback0, final Response response0) {
        this.callback = callback0;
        response = response0;
    }

    public void run() {

		Bundle args = new Bundle();
		boolean fail = false;
		// A field left unread because of an exception stays "", while a missing property sets it
		// to null; for example, no hometown leaves city "" and no birthday makes birthDate null.
		String city = "", birthDate = "", gender = "", name = "";

		// A profile field that cannot be read ends the lookup; sign-in goes on with the fields read so far
		try{
			JSONObject hometown;
			if(response.getGraphObject().getProperty("hometown") != null)
				hometown = (JSONObject) response.getGraphObject().getProperty("hometown");
			else
				hometown = null;
			if (hometown != null)
				city = hometown.getString("name");
			if(response.getGraphObject().getProperty("birthday") != null)
				birthDate = (String) response.getGraphObject().getProperty("birthday");
			else
				birthDate = null;
			if(response.getGraphObject().getProperty("gender") != null)
				gender = (String) response.getGraphObject().getProperty("gender");
			else
				gender = null;
			if(response.getGraphObject().getProperty("name") != null)
				name = (String) response.getGraphObject().getProperty("name");
			else
				name = null;
		}catch(Exception e){
		}

		// Email and id are read here, outside the guarded block.
		FacebookManager.getInstance().storeSessionWithProfile(args, LoginFragment2.facebookHelper.getAccessToken(), LoginFragment2.facebookHelper.getExpirationDateString(), (String) response.getGraphObject().getProperty("email"), (String) response.getGraphObject().getProperty("id"),city,birthDate,gender,name);

		try {
			ApiResponse response1 = FacebookManager.getInstance().signInWithFacebook(callback.fragment.getActivity(), args);
			
			// No response is treated as a failure, so the fail path below runs and the flag is cleared.
			if(response1 == null)
				fail = true;
		
			else if (response1.isOk()){
				JSONObject dataObject = null;
				// The entity is parsed as JSON; connected services are saved only when a "user"
				// object is present and its value is non-empty.
				dataObject = new JSONObject((String)response1.getEntity());
				if(dataObject != null && dataObject.has("user")){
					User user = new User(dataObject.getJSONObject("user"));
					if(user != null){
						String connectedServices = user.getConnectedServices();
				    	if(connectedServices != null && !StringUtils.isEmpty(connectedServices)){
				    		UserSessionPrefs.setConnectedServices(callback.fragment.getActivity(), connectedServices);
				    	}
					}
				}
				
				// The UI state is reset before navigateBack, so the screen being left shows the
				// form rather than the progress bar.
				callback.fragment.setLoadingState(false);
				callback.fragment.getActivity().runOnUiThread(new HideProgressRunnable2(this));
				callback.fragment.navigateBack();
			} else if(response1.getCode() == 401 || response1.getCode() == 403) { // invalid user 
		    	GraphObject graphObject = response.getGraphObject();
				SignupFragment signup = null;
		        // Set bundles to sign up fragment to prefill data
		        Bundle bundle = new Bundle();
		        // Each property is read straight from the graph response; one that is missing is
		        // stored as null.
		        bundle.putString("id", (String) graphObject.getProperty("id"));
		        bundle.putString("birthday", (String) graphObject.getProperty("birthday"));
		        bundle.putString("username", (String) graphObject.getProperty("username"));
		        bundle.putString("email", (String) graphObject.getProperty("email"));
		        bundle.putString("link", (String) graphObject.getProperty("link"));
		        bundle.putString("name", (String) graphObject.getProperty("name"));
		        bundle.putString("gender", (String) graphObject.getProperty("gender"));
		        callback.fragment.setLoadingState(false);
		        callback.fragment.getActivity().runOnUiThread(new HideProgressRunnable2(this));
				signup = new SignupFragment();
				signup.setArguments(bundle);
				// The sign-up fragment is shown on the UI thread by the activity.
				callback.fragment.getActivity().runOnUiThread(new ShowSignupRunnable(callback.fragment.getActivity(), signup));
			} else
				callback.fragment.getActivity().runOnUiThread(new ShowLoginFailToast(this));
		} catch (JSONException e) {
			fail = true;
		} catch (ApiException e) {
			fail = true;
		} catch (org.apache.http.impl.cookie.DateParseException e) {
			fail = true;
		} catch (RequestException e) {
			fail = true;
		} catch(Exception e){
			// Any other exception counts as failure as well, so the thread still reaches the flag
			// reset.
			fail = true;
		}
		
		if(fail){
			try {
				// Once the fragment is detached getActivity is null; the resulting
				// NullPointerException is caught and the thread goes on to clear the flag.
				callback.fragment.getActivity().runOnUiThread(new ShowLoginFailToastIfAttached(this));
			} catch (NullPointerException e) {
			}
		}
			
		callback.fragment.facebookLoginPending = false;
	}
}
