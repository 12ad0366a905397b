/*
 * Signs users in and out and requests password resets against the backend, keeping the local
 * session preferences in step with the results. signIn sends any stored session id, and on success
 * stores the new token, its expiry, user details and a Facebook-connected flag. signOut sends the
 * stored id with authentication and clears the stored preferences only when the server answers OK.
 * Session lookups come from the inherited SessionChecker helpers.
 */
package lib.api.session;

import android.content.Context;
import android.os.Bundle;

import lib.api.ApiClient;
import lib.api.model.Permission;
import lib.util.ApiResponse;
import lib.util.AppActions;
import lib.util.DataUtils;
import lib.util.UserSessionPrefs;

import org.apache.http.impl.cookie.DateParseException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * AuthManager implementation
 */
public class AuthManager extends SessionChecker {

	private static AuthManager instance;
	
    private AuthManager() {}
    
    /**
	 * Returns static instance of the this class
	 * 
	 * @return instance
	 */
    public final static AuthManager getInstance() {
        if (instance == null) {
        	instance = new AuthManager();
        }       
        return instance;
    }
    
    public ApiResponse requestPasswordReset(final Context context, Bundle parms) throws JSONException{
		return new ApiResponse(ApiClient.get(context, "account/request_password", parms, null, false));
    }
    
    public ApiResponse signIn(final Context context, String username, String password) throws DateParseException, JSONException{ 				
		Bundle parms = AppActions.addCredentials(context, null, username, password);
		// A previously stored session id is sent as sId alongside the credentials.
		String tokenId = getSessionId(context);
		if(tokenId != null)    		
			parms.putString("sId", tokenId);
		ApiResponse result = new ApiResponse(ApiClient.get(context, "account/signin", parms, null, false));
		if(result.isOk()) {
			// The response body is parsed as a JSON string; the avatar URL stays null when the
			// user has no photo.
			Permission permission = new Permission(new JSONObject((String)result.getEntity()));
			String avatarUrl = null;
			if(permission.getUser().getPhoto() != null)
				avatarUrl = permission.getUser().getPhoto().getUrl();
			UserSessionPrefs.saveYoAccountSession(context, permission.getTokenId(), DataUtils.formatIsoDate(permission.getExpires(), true), permission.getUser().getUsername(), permission.getUser().getFullName(), avatarUrl);
			String connectedServices = permission.getUser().getConnectedServices();			 
			// The flag is rewritten on every successful sign-in, true only when the connected
			// services text contains the lowercase name of the FACEBOOK login type.
			if(connectedServices != null && connectedServices.contains(UserSessionPrefs.LoginType.FACEBOOK.name().toLowerCase()))
				UserSessionPrefs.setFbConnect(context, true);
			else
				UserSessionPrefs.setFbConnect(context, false);
		}
		return result;
    }
    
    public ApiResponse signOut(final Context context) throws JSONException{
    	Bundle parms = new Bundle();
		parms.putString("sId", getSessionId(context));		
		ApiResponse result = new ApiResponse(ApiClient.get(context, "account/signout", null, parms, true));
    	if(result.isOk()){
    		UserSessionPrefs.clear(context);
    	}
    	return result;    	
    }

	public static class AuthException extends RuntimeException {
    	private static final long serialVersionUID = 1L;		
	}
}
