package com.facebook.model;

import org.json.JSONObject;

/**
 * Part of the Facebook SDK 3.x stand-in (not rebuilt): the Graph objects a reply holds, read
 * straight from its JSON. Every one can be read as a user.
 */
public class JsonGraphObject implements GraphUser {
	private final JSONObject json;

	public JsonGraphObject(JSONObject json) {
		this.json = json;
	}

	@Override
	public Object getProperty(String propertyName) {
		Object value = json.opt(propertyName);
		return value == JSONObject.NULL ? null : value;
	}

	@Override
	public JSONObject getInnerJSONObject() {
		return json;
	}

	@Override
	public String getId() {
		return json.optString("id", null);
	}

	@Override
	public String getName() {
		return json.optString("name", null);
	}
}
