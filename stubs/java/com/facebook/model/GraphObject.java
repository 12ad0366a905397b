package com.facebook.model;

import org.json.JSONObject;

/**
 * Plain stand-in for the Facebook SDK 3.x (a sign-in service, not rebuilt): a Graph API object.
 */
public interface GraphObject {
	/** The property's JSON value (a String, a JSONObject, ...), or null when it is absent. */
	Object getProperty(String propertyName);

	JSONObject getInnerJSONObject();
}
