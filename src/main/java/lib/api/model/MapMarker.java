/*
 * Holds a map marker's latitude, longitude and title, built either from values passed in directly
 * or from JSON, where each missing key leaves its field null.
 */
package lib.api.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class MapMarker implements Serializable {
	
	public static final String JSON_KEY_LATITUDE = "latitude";
	public static final String JSON_KEY_LONGTITUDE = "longitude";
	public static final String JSON_KEY_TITLE = "title";
	
	private static final long serialVersionUID = 1L;
	private Double latitude;
	private Double longitude;
	private String title;

	/**
	 * No checks are made, so null coordinates and a null title are accepted.
	 */
	public MapMarker(Double latitude, Double longitude, String title) {
		super();
		this.latitude = latitude;
		this.longitude = longitude;
		this.title = title;
	}
	
	public MapMarker(JSONObject mapMarkerJO) throws JSONException {
		// The boxed Double lets an absent key give null rather than 0, while a present key with a
		// non-numeric value throws JSONException.
		Double latitude = mapMarkerJO.has(JSON_KEY_LATITUDE) ? mapMarkerJO.getDouble(JSON_KEY_LATITUDE) : null;
		Double longitude = mapMarkerJO.has(JSON_KEY_LONGTITUDE) ? mapMarkerJO.getDouble(JSON_KEY_LONGTITUDE) : null;
		String title = mapMarkerJO.has(JSON_KEY_TITLE) ? mapMarkerJO.getString(JSON_KEY_TITLE) : null;
		this.latitude = latitude;
		this.longitude = longitude;
		this.title = title;
	}

	public Double getLatitude() {
		return latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public String getTitle() {
		return title;
	}
}
