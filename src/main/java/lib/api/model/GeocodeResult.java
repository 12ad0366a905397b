/*
 * Reads a geocoding response and keeps the first result's formatted address, selected address
 * components and location coordinates. The "results" value may be a single object or an array, and
 * from an array only element 0 is used. With no "results" key, or with an empty array, every field
 * stays null. Address components are sorted into fields by matching their type text, and the
 * coordinates end up as a two-element string array of latitude then longitude.
 */
package lib.api.model;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GeocodeResult implements Serializable{

	public static final String JSON_KEY_ADDRESS = "address_components";
	public static final String JSON_KEY_ADMINISTRATIVE_AREA_LEVEL_2 = "administrative_area_level_2";
	public static final String JSON_KEY_COUNTRY = "country";
	public static final String JSON_KEY_FORMATTED_ADDRESS = "formatted_address";
	public static final String JSON_KEY_GEOMETRY = "geometry";
	public static final String JSON_KEY_LNG = "lng";
	public static final String JSON_KEY_LAT = "lat";
	public static final String JSON_KEY_LOCALITY = "locality";
	public static final String JSON_KEY_LOCATION = "location";
	public static final String JSON_KEY_LONG_NAME = "long_name";
	public static final String JSON_KEY_POSTAL_CODE = "postal_code";
	public static final String JSON_KEY_RESULTS = "results";
	public static final String JSON_KEY_ROUTE = "route";
	public static final String JSON_KEY_STREET_NUMBERS = "street_number";
	public static final String JSON_KEY_SUBLOCALITY = "sublocality";
	public static final String JSON_KEY_TYPES = "types";
	
	private static final long serialVersionUID = 1L;
	private String address;
	private String administrative_area_level_2;
	private String country;
	/**
	 * Holds latitude at index 0 and longitude at index 1, both as strings read from the JSON. It
	 * stays null unless the geometry is parsed.
	 */
	private String[] latLong;
	private String locality;
	private String postal_code;
	private String route;
	private String street_number;
	private String sublocality;
	
	public GeocodeResult(JSONObject googleResult) throws JSONException {
		
		JSONObject singleResult = null;
		JSONArray resultArray = null;
		
		if(googleResult.has(JSON_KEY_RESULTS))
		{
			Object resultObj = googleResult.has(JSON_KEY_RESULTS) ? googleResult.get(JSON_KEY_RESULTS) : null;
			if (resultObj instanceof JSONObject) {
				singleResult = (JSONObject) resultObj;
			} else {
				// A value of any type other than JSONObject lands in this cast and throws
				// ClassCastException.
				resultArray = (JSONArray) resultObj;
			}

			if(singleResult == null && resultArray != null && resultArray.length() > 0)
				singleResult = resultArray.getJSONObject(0);
			if(singleResult == null)
				return;
			
			// address
			if(singleResult.has(JSON_KEY_FORMATTED_ADDRESS))
				this.address = singleResult.getString(JSON_KEY_FORMATTED_ADDRESS);
			// address detailed
			JSONArray addressObject = singleResult.getJSONArray(JSON_KEY_ADDRESS);
			// The "address_components" array is required, because getJSONArray throws when it is
			// missing. Each component sets at most one field, chosen by the first branch that
			// matches, and a later component of the same type overwrites an earlier one.
			for(int j=0;j<addressObject.length();j++)
			{
				JSONObject singleAddressJO = (JSONObject)addressObject.get(j);
				// The types value is read as a single string and tested with contains, so matching
				// is by substring rather than by exact element.
				String types = singleAddressJO.getString(JSON_KEY_TYPES);
				// sublocality is checked before locality since its type name contains "locality"
				if(types.contains(JSON_KEY_COUNTRY))
					this.country = singleAddressJO.getString(JSON_KEY_LONG_NAME);
				else if (types.contains(JSON_KEY_ADMINISTRATIVE_AREA_LEVEL_2))
					this.administrative_area_level_2 = singleAddressJO.getString(JSON_KEY_LONG_NAME);
				else if (types.contains(JSON_KEY_POSTAL_CODE))
					this.postal_code = singleAddressJO.getString(JSON_KEY_LONG_NAME);
				else if (types.contains(JSON_KEY_SUBLOCALITY))
					this.sublocality = singleAddressJO.getString(JSON_KEY_LONG_NAME);
				else if (types.contains(JSON_KEY_LOCALITY))
					this.locality = singleAddressJO.getString(JSON_KEY_LONG_NAME);
				else if (types.contains(JSON_KEY_STREET_NUMBERS))
					this.street_number = singleAddressJO.getString(JSON_KEY_LONG_NAME);
				else if (types.contains(JSON_KEY_ROUTE))
					this.route = singleAddressJO.getString(JSON_KEY_LONG_NAME);
			}
			
			// lat long values
			JSONObject geoDataObject = singleResult.getJSONObject(JSON_KEY_GEOMETRY);
			if(geoDataObject != null)
			{
				// A location holding both lat and lng is required inside geometry; a missing key
				// throws out of the constructor.
				JSONObject localDataJO = geoDataObject.getJSONObject(JSON_KEY_LOCATION);
				String lat = localDataJO.getString(JSON_KEY_LAT);
				String longi = localDataJO.getString(JSON_KEY_LNG);
				this.latLong = new String[2];
				latLong[0] = lat;
				latLong[1] = longi;
			}
		}
	}

	public String getAddress() {
		return address;
	}

	public String getAdministrative_area_level_2() {
		return administrative_area_level_2;
	}

	public String getCountry() {
		return country;
	}

	public String[] getLatLong() {
		// Returns the internal array itself, so changes a caller makes to it show up in this
		// object.
		return latLong;
	}

	public String getLocality() {
		return locality;
	}

	public String getPostal_code() {
		return postal_code;
	}

	public String getRoute() {
		return route;
	}

	public String getStreet_number() {
		return street_number;
	}

	public String getSublocality() {
		return sublocality;
	}
	
	
}
