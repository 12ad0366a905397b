package com.facebook;

/**
 * Plain stand-in for the Facebook SDK 3.x (a sign-in service, not rebuilt): a Graph request's verb.
 */
public enum HttpMethod {
	GET,
	POST,
	DELETE
}
