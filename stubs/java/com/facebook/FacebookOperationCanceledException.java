package com.facebook;

/**
 * Plain stand-in for the Facebook SDK 3.x (a sign-in service, not rebuilt): a call the user
 * cancelled. The stand-in user approves everything, so nothing throws it.
 */
public class FacebookOperationCanceledException extends FacebookException {
	private static final long serialVersionUID = 1L;

	public FacebookOperationCanceledException(String message) {
		super(message);
	}
}
