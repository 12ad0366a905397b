/*
 * Calls TestPostReview.loginWithToken off the UI thread with the token and expiry captured by
 * ReviewUserCallback, then prints the response, which is null when the login failed.
 */
package activity.test;

import lib.util.ApiResponse;

class ReviewTokenThread extends Thread {
	
	private final String token;
	private final String expires;
	
	final ReviewUserCallback callback;
	
	ReviewTokenThread(final ReviewUserCallback clc, String token, String expires) {
		
		this.callback = clc;
		this.token = token;
		this.expires = expires;
	}
	
	@Override
	public void run() {
		
		// This local shares its name with the token field, so this.token is needed below for the
		// captured string.
		ApiResponse token = null;
		
		token = callback.activity.loginWithToken(this.token, this.expires);
		
		System.out.println(token);
	}
}
