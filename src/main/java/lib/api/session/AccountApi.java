/*
 * Wraps the backend's account and relationship endpoints as thin calls on ApiClient, each wrapping
 * the raw result in an ApiResponse. One lazily created instance is shared through getInstance; it
 * holds no state, so calls can come in any order. Several methods share the account path and
 * differ only by HTTP verb, and authentication is either fixed per method or chosen by the caller.
 */
package lib.api.session;

import android.content.Context;
import android.os.Bundle;

import lib.api.ApiClient;
import lib.util.ApiResponse;

import org.apache.http.entity.mime.MultipartEntity;
import org.json.JSONException;

public class AccountApi {
    private static AccountApi instance;
    private AccountApi() {}
    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static AccountApi getInstance() {
        if (instance == null) {
            instance = new AccountApi();
        }       
        return instance;
    }    
    
	public ApiResponse getAccount(final Context context, Bundle parms) throws JSONException {
		return new ApiResponse(ApiClient.post(context, "account", null, parms, false));
	}
	
	/**
	 * Sends a PUT on account; getAccountSecure uses the same path but always requests
	 * authentication, while this one leaves the choice to the caller.
	 */
	public ApiResponse getAccountOptional(final Context context, Bundle parms, boolean isAuthRequired) throws JSONException {
		return new ApiResponse(ApiClient.put(context, "account", null, parms, isAuthRequired));
	}

	/**
	 * Issues a GET on account with parms in the third argument slot, the slot every GET and DELETE
	 * call here uses.
	 */
	public ApiResponse updateAccount(final Context context, boolean isAuthRequired, Bundle parms) throws JSONException {
		return new ApiResponse(ApiClient.get(context, "account", parms, null, isAuthRequired));
	}
	
	public ApiResponse getAccountSecure(Context context, Bundle parms) throws JSONException{
		return new ApiResponse(ApiClient.put(context, "account", null, parms, true));
	}
	
	public ApiResponse getAccountPlain(final Context context, Bundle parms, boolean isAuthRequired) throws JSONException {
		return new ApiResponse(ApiClient.post(context, "account", null, parms, isAuthRequired));
	}

	public ApiResponse getRelationship(final Context context, boolean isAuthRequired, Bundle parms) throws JSONException {
		return new ApiResponse(ApiClient.get(context, "relationships/show", parms, null, isAuthRequired));
	}

	public ApiResponse uploadCoverPhoto(final Context context, MultipartEntity image, boolean isAuthRequired) throws JSONException {
		return new ApiResponse(ApiClient.postMultipart(context, "account/coverPhoto", image, isAuthRequired));
	}

	/**
	 * Unlike getAccount and getAccountPlain, this POST puts parms in the third slot of
	 * ApiClient.post.
	 */
	public ApiResponse followUser(final Context context, boolean isAuthRequired, Bundle parms) throws JSONException {
		return new ApiResponse(ApiClient.post(context, "relationships/follow", parms, null, isAuthRequired));
	}

	public ApiResponse uploadAvatar(final Context context, MultipartEntity image, boolean isAuthRequired) throws JSONException {
		return new ApiResponse(ApiClient.postMultipart(context, "account/avatar", image, isAuthRequired));
	}
	
	public boolean isUsernameUnique(final Context context, Bundle parms) throws JSONException {
		final ApiResponse apiResponse = new ApiResponse(ApiClient.get(context, "account/isUnique", parms, null, false));
		// Yields true only when the call is not OK and the code is 403; a successful response or
		// any other error code gives false.
		return !apiResponse.isOk() && apiResponse.getCode() == 403 ? true : false;
	}

	public ApiResponse unfollowUser(final Context context, boolean isAuthRequired, Bundle parms) throws JSONException {
		return new ApiResponse(ApiClient.delete(context, "relationships/unfollow", parms, null, isAuthRequired));
	}
}
