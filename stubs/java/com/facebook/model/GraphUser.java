package com.facebook.model;

/**
 * Plain stand-in for the Facebook SDK 3.x (a sign-in service, not rebuilt): a Graph API user.
 */
public interface GraphUser extends GraphObject {
	String getId();

	String getName();
}
