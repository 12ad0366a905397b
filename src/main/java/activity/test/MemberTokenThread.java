/*
 * Calls TestYoMemberLogin.loginWithToken off the UI thread with the token and expiry string
 * captured by MemberUserCallback, then prints the response, which is null if the login threw.
 */
package activity.test;

import lib.util.ApiResponse;

class MemberTokenThread extends Thread {
	
	private final String token;
	private final String expires;
	
	final MemberUserCallback callback;
	
	MemberTokenThread(final MemberUserCallback clc, String token, String expires) {
		
		this.callback = clc;
		this.token = token;
		this.expires = expires;
	}
	
	@Override
	public void run() {
		
		// This local shares its name with the token field, so this.token is required to pass the
		// captured string.
		ApiResponse token = null;
		
		token = callback.activity.loginWithToken(this.token, this.expires);
		
		System.out.println(token);
	}
}
