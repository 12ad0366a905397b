/*
 * Turns a check-in JSON object into a record with an id, text, a timestamp, a nested Place and
 * User, the place coordinates as raw strings and an optional image URL. Only "id" is required, and
 * every other part is null when its key is absent.
 */
package lib.api.model;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import lib.util.DataUtils;

/**
 * Checkin class which can be used to easily parse Checkin from JSONObject formatted
 */
public class Checkin implements Serializable {

	/**
	 * Place and User are built by their own constructors from the nested objects, so errors they
	 * raise while parsing propagate out of this one.
	 */
	public Checkin(JSONObject checkinJO) throws org.apache.http.impl.cookie.DateParseException, JSONException {
		this.id = checkinJO.getInt(JSON_KEY_ID);
		this.place = checkinJO.has(JSON_KEY_PLACE) ? new Place(
				checkinJO.getJSONObject(JSON_KEY_PLACE)) : null;
		this.text = checkinJO.has(JSON_KEY_TEXT) ? checkinJO
				.getString(JSON_KEY_TEXT) : null;
		try {
			// Any failure while reading or parsing the time is swallowed and leaves time null, so
			// a bad timestamp never stops the check-in from being built.
			this.time = checkinJO.has(JSON_KEY_TIME) ? DataUtils
					.parseDate(checkinJO.getString(JSON_KEY_TIME)) : null;
		} catch (Exception e) {
		}
		this.user = checkinJO.has(JSON_KEY_USER) ? new User(
				checkinJO.getJSONObject(JSON_KEY_USER)) : null;
		// Coordinates are copied only when the place object holds both keys. They are read as
		// strings straight from the JSON, apart from the Place object, and stay null otherwise.
		if(checkinJO.has(JSON_KEY_PLACE) && checkinJO.getJSONObject(JSON_KEY_PLACE).has(JSON_KEY_LATITUDE) && checkinJO.getJSONObject(JSON_KEY_PLACE).has(JSON_KEY_LONGITUDE))
		{
			this.longitude = checkinJO.getJSONObject(JSON_KEY_PLACE).getString(JSON_KEY_LONGITUDE);
			this.latitude = checkinJO.getJSONObject(JSON_KEY_PLACE).getString(JSON_KEY_LATITUDE);
		}
		// The picture URL is set only when there is an "image" object that holds a "url" key.
		if(checkinJO != null && checkinJO.has("image") && checkinJO.getJSONObject("image").has("url"))
			this.picUrl = checkinJO.getJSONObject("image").getString("url");
	}

	public static final String JSON_KEY_CHECKIN = "checkin";
	public static final String JSON_KEY_ID = "id";
	public static final String JSON_KEY_LATITUDE = "latitude";
	public static final String JSON_KEY_LONGITUDE = "longitude";
	public static final String JSON_KEY_PLACE = "place";
	public static final String JSON_KEY_TEXT = "text";
	public static final String JSON_KEY_TIME = "time";
	public static final String JSON_KEY_USER = "user";

	private static final long serialVersionUID = -8348802951118851303L;
	private int id;
	private String longitude;
	private String latitude;
	private String picUrl;
	private Place place;
	private String text;
	private Date time;
	private User user;

	public int getId() {
		return id;
	}

	public String getLat() {
		return latitude;
	}
	
	public String getLong() {
		return longitude;
	}
	
	public String getPicUrl() {
		return picUrl;
	}
	
	public Place getPlace() {
		return place;
	}

	public String getText() {
		return text;
	}

	public Date getTime() {
		return time;
	}

	public User getUser() {
		return user;
	}
}
