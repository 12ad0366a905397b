/*
 * Builds place-search parameters, sends GET requests through ApiClient and turns JSON replies into
 * Place objects. A caller usually fills a Bundle with addSearchParams, passes it to getPlaces, and
 * then hands the reply's JSON to parsePlaces or parsePlace. The service holds no per-request
 * state, only its single lazily created instance.
 */
package lib.api.places;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;

import lib.api.ApiClient;
import lib.api.model.Place;
import lib.util.ApiResponse;

import org.apache.http.impl.cookie.DateParseException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlacesService {

	private static PlacesService instance;
	
	private PlacesService() {
	}
	
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static PlacesService getInstance() {
		if (instance == null) {
			instance = new PlacesService();
		}
		return instance;
	}

	//Parameters functions
	
	public Bundle addSearchParams(Bundle params, String q, String city, String district, String address) {
		// The given bundle is filled in place, or a new one when params is null, and returned.
		// Null arguments add no key, but showMine is always set to "Y". For example, q "cafe" with
		// city, district and address all null yields only q=cafe and showMine=Y.
		if (params == null) {
			params = new Bundle();
		}
		if (q != null) {
			params.putString( "q", q );
		}
		params.putString( "showMine", "Y" );
		if (city != null) {
			params.putString( "city", city);
		}
		if (district != null) {
			params.putString( "district", district);
		}
		if (address != null) {
			params.putString( "address", address);
		}
		return params;
	}
	
	
	//Parsing functions
	
	public PlaceList parsePlaces(JSONObject response) {
        // Returns null when the place data is missing or malformed, or when a date fails to parse.
        // The stack trace is printed and the exception goes no further.
        PlaceList placeList = null;
        try {
            placeList = new PlaceList(response);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (DateParseException e) {
            e.printStackTrace();
        }
        return placeList;
	}
	
	public Place parsePlace(JSONObject response) {
		Place place = null;
        try {
        	place = new Place(response);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (DateParseException e) {
            e.printStackTrace();
        }
        return place;
	}
	
	//Classes
	public class PlaceList {
	    private ArrayList<Place> places;

	    public PlaceList(JSONObject jsonObject) throws DateParseException, JSONException {
	        JSONArray placesarray = null;
	        // org.json get throws JSONException when the reply has no "place" key, and parsePlaces
	        // turns that into a null result.
	        Object placesObj = jsonObject.get("place");
	        // a single entry arrives as an object rather than an array
	        if (placesObj instanceof JSONObject) {
	        	JSONObject place = (JSONObject) placesObj;
	        	placesarray = new JSONArray();
                // Storing at index 0 of the new empty array gives a one-element array, so the loop
                // below treats one place like many.
                placesarray.put(0, place);
	        } else {
	        	placesarray = (JSONArray) placesObj;
	        }
            if (placesarray != null) {
            	places = new ArrayList<Place>();
                // Runs length times, so an empty array gives an empty list and three entries read
                // indexes 0 to 2.
                for (int i=0; i  <= placesarray.length()-1; i++ ) {
                	places.add(new Place(placesarray.getJSONObject(i)));
                }
            }
	    }
	    public ArrayList<Place> getPlaces() {
	        return places;
	    }
	}
	
	//API endpoints
	
    public ApiResponse getPlaces(Context context, boolean secure, Bundle params) throws JSONException {
        // Sends a GET to "places" with the given params and passes the caller's secure flag
        // through unchanged.
        return new ApiResponse(ApiClient.get(context, "places", params, null, secure));
    }
    
    public ApiResponse getFacebookFriends(Context context, boolean secure, Bundle params) throws JSONException {
        return new ApiResponse(ApiClient.get(context, "users/facebookfriends", params, null, secure));
    }
}
