package com.facebook;

/**
 * Plain stand-in for the Facebook SDK 3.x (a sign-in service, not rebuilt): a failed Facebook call.
 */
public class FacebookException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public FacebookException(String message) {
		super(message);
	}
}
