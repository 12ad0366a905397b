/*
 * Gathers the social calls: bundle helpers, GET/POST/DELETE requests on user, trip, place and
 * bookmark paths, and parsers that turn replies into lists of reviews, users, checkins, trips and
 * places. A caller builds a Bundle with the add helpers, most of which hand paging to
 * PlacesApi.withPaging before adding an expand level. The bundle goes to a fetch method that wraps
 * the ApiClient result in an ApiResponse, and the reply's JSON then goes to a parse method. Each
 * list type accepts either one JSON object or an array under its key. Two static lists, places and
 * names, are shared by every caller through static getters and setters.
 */
package lib.api.social;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import lib.api.ApiClient;
import lib.api.categories.PlacesApi;
import lib.api.model.Checkin;
import lib.api.model.Place;
import lib.api.model.Review;
import lib.api.model.Trip;
import lib.api.model.User;
import lib.util.ApiResponse;

import org.apache.http.impl.cookie.DateParseException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SocialService {
	
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static SocialService instance;
	
	/**
	 * Static, so one list serves the whole process. It starts empty and is replaced as a whole by
	 * setPlaces.
	 */
	private static List<Place> places = new ArrayList<Place>();
	private static List<String> names = new ArrayList<String>();
	
	private SocialService() {
	}
	
	public static SocialService getInstance() {
		if (instance == null) {
			instance = new SocialService();
		}
		return instance;
	}
	
	/**
	 * Stores the caller's list itself, so later changes the caller makes show through getNames.
	 */
	public static void setNames(List<String> n) {
		names = n;
	}
	
	public static List<String> getNames() {
		return names;
	}
	
	public static void setPlaces(List<Place> pl) {
		places = pl;
	}
	
	/**
	 * Returns the stored list itself rather than a copy, so a caller that modifies it changes what
	 * every other caller sees.
	 */
	public static List<Place> getPlaces() {
		return places;
	}
	
	//Bundle functions
	
	public Bundle addCheckedInFlag(Bundle bundle) {
		// Creates a bundle when none is given and returns the same bundle, so flag helpers can be
		// chained.
		if (bundle == null)
			bundle = new Bundle();
		bundle.putString("checkedin", "Y");
		return bundle;
	}
	
	/**
	 * Paging goes through PlacesApi.withPaging first, and the keys below are written to the bundle
	 * it returns: expandLevel "2" and sortDirection "DESC", the enum constant's name. These are
	 * the same keys addExpandSortParams writes.
	 */
	public Bundle addDefaultSortParams(Bundle params, Integer page, Integer resultsPerPage) {
		if (params == null)
			params = new Bundle();
		Bundle bundle = PlacesApi.getInstance().withPaging(params, page, resultsPerPage);
		bundle.putString("expandLevel", String.valueOf(2));
		bundle.putString("sortDirection", SortDirection.DESC.toString());
		return bundle;
	}
	
	
	/**
	 * Same paging step, but requests expandLevel "3" and sets no sort direction.
	 */
	public Bundle addDeepExpandParams(Bundle params, Integer page, Integer resultsPerPage) {
		if (params == null)
			params = new Bundle();
		Bundle bundle = PlacesApi.getInstance().withPaging(params, page, resultsPerPage);
		bundle.putString("expandLevel", String.valueOf(3));
		return bundle;
	}
	
	/**
	 * Writes the same keys as addExpandParams: paging plus expandLevel "2", with no sort key.
	 */
	public Bundle addExpandLevelParams(Bundle params, Integer page, Integer resultsPerPage) {
		if (params == null)
			params = new Bundle();
		Bundle bundle = PlacesApi.getInstance().withPaging(params, page, resultsPerPage);
		bundle.putString("expandLevel", String.valueOf(2));
		return bundle;
	}
	
	public Bundle addExpandParams(Bundle params, Integer page, Integer resultsPerPage) {
		if (params == null)
			params = new Bundle();
		Bundle bundle = PlacesApi.getInstance().withPaging(params, page, resultsPerPage);
		bundle.putString("expandLevel", String.valueOf(2));
		return bundle;
	}
	
	public Bundle addExpandSortParams(Bundle params, Integer page, Integer resultsPerPage) {
		if (params == null)
			params = new Bundle();
		Bundle bundle = PlacesApi.getInstance().withPaging(params, page, resultsPerPage);
		bundle.putString("expandLevel", String.valueOf(2));
		bundle.putString("sortDirection", SortDirection.DESC.toString());
		return bundle;
	}
	
	public Bundle addReviewedFlag(Bundle params) {
		if (params == null)
			params = new Bundle();
		params.putString("reviewed", "Y");
		return params;
	}
	
	/**
	 * Sets mayor=Y on the given or a new bundle; calling it twice only rewrites the same value.
	 */
	public Bundle addMayorFlag(Bundle params) {
		if (params == null)
			params = new Bundle();
		params.putString("mayor", "Y");
		return params;
	}
	
	
	//Parsing functions
	
	public TripList parseTrips(JSONObject response) {
        // Any exception, from a missing key through a failed cast to a bad date, is swallowed
        // without logging, so a null result is the only sign of failure. Every parse method below
        // behaves the same way.
        TripList newObj = null;
        try {
        	newObj = new TripList(response);
        } catch (JSONException e) {
        } catch (Exception e) {
        }
        return newObj;
	}
	
	public UserList parseUser(JSONObject response) {
        UserList userList = null;
        try {
            userList = new UserList(response);
        } catch (JSONException e) {
        } catch (Exception e) {
        }
        return userList;
	}
	
	public ReviewList parseReviews(JSONObject response) {
        ReviewList newObj = null;
        try {
            newObj = new ReviewList(response);
        } catch (JSONException e) {
        } catch (Exception e) {
        }
        return newObj;
	}
	
	public CheckinList parseCheckins(JSONObject response) {
        CheckinList newObj = null;
        try {
        	newObj = new CheckinList(response);
        } catch (JSONException e) {
        } catch (Exception e) {
        }
        return newObj;
	}
	
	public PlaceList parsePlaceList(JSONObject response) {
        PlaceList placeList = null;
        try {
            placeList =  new PlaceList(response);
        } catch (JSONException e) {
        } catch (Exception e) {
        }

        return placeList;
	}
	
	//Classes
	public class ReviewList {
	    private ArrayList<Review> reviews;

	    /**
	     * Builds one Review per entry, in the order the entries appear in the JSON.
	     */
	    public ReviewList(JSONObject jsonObject) throws DateParseException, JSONException {
	        JSONArray reviewsarray = null;
	        // Throws JSONException when the reply has no "review" key, and parseReviews then
	        // returns null.
	        Object reviewsObj = jsonObject.get("review");
	        // a single entry arrives as an object rather than an array
	        if (reviewsObj instanceof JSONObject) {
	        	JSONObject revObj = (JSONObject) reviewsObj;
	        	reviewsarray = new JSONArray();
	        	// put appends, so the lone object lands at index 0 of a one-element array.
	        	reviewsarray.put(revObj);
	        } else {
	        	reviewsarray = (JSONArray) reviewsObj;
	        }
            if (reviewsarray != null) {
            	reviews = new ArrayList<Review>();
	            // Runs length times: an empty array leaves an empty list, while two entries build
	            // reviews from indexes 0 and 1.
	            for (int i=0; i  <= reviewsarray.length()-1; i++ ) {
	            	reviews.add(new Review(reviewsarray.getJSONObject(i)));
	            }
            }
	    }
	    public ArrayList<Review> getReviews() {
	        return reviews;
	    }
	}
	
	/**
	 * Reads the "user" key in the same way and builds User objects. As an inner class it needs an
	 * enclosing SocialService instance, which parseUser supplies.
	 */
	public class UserList {
	    private ArrayList<User> users;

	    public UserList(JSONObject jsonObject) throws DateParseException, JSONException {
	        JSONArray usersarray = null;
	        Object usersObj = jsonObject.get("user");
	        // a single entry arrives as an object rather than an array
	        if (usersObj instanceof JSONObject) {
	        	JSONObject usrObj = (JSONObject) usersObj;
	        	usersarray = new JSONArray();
	        	usersarray.put(usrObj);
	        } else {
	        	usersarray = (JSONArray) usersObj;
	        }
            if (usersarray != null) {
            	users = new ArrayList<User>();
	            for (int i=0; i  <= usersarray.length()-1; i++ ) {
	            	users.add(new User(usersarray.getJSONObject(i)));
	            }
            }
	    }
	    public ArrayList<User> getUsers() {
	        return users;
	    }
	}
	
	/**
	 * Reads the "checkin" key and wraps a single object into a one-element array before building
	 * Checkin objects in order.
	 */
	public class CheckinList {
	    private ArrayList<Checkin> checkins;

	    public CheckinList(JSONObject jsonObject) throws DateParseException, JSONException {
	        JSONArray checkinsarray = null;
	        Object checkinsObj = jsonObject.get("checkin");
	        // a single entry arrives as an object rather than an array
	        if (checkinsObj instanceof JSONObject) {
	        	JSONObject checkinObj = (JSONObject) checkinsObj;
	        	checkinsarray = new JSONArray();
	        	checkinsarray.put(checkinObj);
	        } else {
	        	checkinsarray = (JSONArray) checkinsObj;
	        }
            if (checkinsarray != null) {
            	checkins = new ArrayList<Checkin>();
	            for (int i=0; i  <= checkinsarray.length()-1; i++ ) {
	            	checkins.add(new Checkin(checkinsarray.getJSONObject(i)));
	            }
            }
	    }
	    public ArrayList<Checkin> getCheckins() {
	        return checkins;
	    }
	}
	
	/**
	 * Reads the "trip" key the same way, and the trip order follows the JSON array.
	 */
	public class TripList {
	    private ArrayList<Trip> trips;

	    public TripList(JSONObject jsonObject) throws DateParseException, JSONException {
	        JSONArray tripsarray = null;
	        Object tripsObj = jsonObject.get("trip");
	        // a single entry arrives as an object rather than an array
	        if (tripsObj instanceof JSONObject) {
	        	JSONObject tripObj = (JSONObject) tripsObj;
	        	tripsarray = new JSONArray();
	        	tripsarray.put(tripObj);
	        } else {
	        	tripsarray = (JSONArray) tripsObj;
	        }
            if (tripsarray != null) {
            	trips = new ArrayList<Trip>();
	            for (int i=0; i  <= tripsarray.length()-1; i++ ) {
	            	trips.add(new Trip(tripsarray.getJSONObject(i)));
	            }
            }
	    }
	    public ArrayList<Trip> getTrips() {
	        return trips;
	    }
	}
	
	/**
	 * Reads "place" and builds Place objects. It is a separate type from PlacesService.PlaceList,
	 * although both parse the same key.
	 */
	public class PlaceList {
	    private ArrayList<Place> places;

	    public PlaceList(JSONObject jsonObject) throws DateParseException, JSONException {
	        JSONArray placesarray = null;
	        Object placesObj = jsonObject.get("place");
	        // a single entry arrives as an object rather than an array
	        if (placesObj instanceof JSONObject) {
	        	JSONObject place = (JSONObject) placesObj;
	        	placesarray = new JSONArray();
                placesarray.put(place);
	        } else {
	        	placesarray = (JSONArray) placesObj;
	        }
            if (placesarray != null) {
            	places = new ArrayList<Place>();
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

    public ApiResponse fetchUser(Context context, boolean secure, Bundle params, String userIdStr) throws JSONException {
        // The id is joined into the path as text, so "42" gives users/42 and a null id gives
        // users/null.
        return new ApiResponse(ApiClient.get(context, "users/" + userIdStr, params, null, secure));
    }
    
    public ApiResponse fetchTrips(Context context, boolean secure, Bundle params, String userIdStr) throws JSONException {
        return new ApiResponse(ApiClient.get(context, "trips", params, null, secure));
    }
    
    /**
     * fetchVenues, fetchPlaces and fetchPlacesList all send a GET to "places" with secure fixed to
     * true, and differ only in the params the caller passes.
     */
    public ApiResponse fetchVenues(Context context, Bundle params) throws JSONException {
        return new ApiResponse(ApiClient.get(context, "places", params, null, true));
    }
    
    public ApiResponse fetchPlaces(Context context, Bundle params) throws JSONException {
        return new ApiResponse(ApiClient.get(context, "places", params, null, true));
    }
    
    public ApiResponse fetchPlacesList(Context context, Bundle params) throws JSONException {
        return new ApiResponse(ApiClient.get(context, "places", params, null, true));
    }
    
    /**
     * Also fixes secure to true and takes no user id, so the path is always "bookmarks".
     */
    public ApiResponse fetchBookmarks(Context context, Bundle params) throws JSONException {
        return new ApiResponse(ApiClient.get(context, "bookmarks", params, null, true));
    }
    
    public ApiResponse fetchUserFollowing(Context context, boolean secure, Bundle params, String userIdStr) throws JSONException {
        // For example, userIdStr "42" requests users/42/following, with params passed along to
        // ApiClient.
        return new ApiResponse(ApiClient.get(context, "users/" + userIdStr + "/following", params, null, secure));
    }
    
    public ApiResponse fetchUserFollowers(Context context, boolean secure, Bundle params, String userIdStr) throws JSONException {
        return new ApiResponse(ApiClient.get(context, "users/" + userIdStr + "/followers", params, null, secure));
    }
    
    public ApiResponse fetchUserBookmarks(Context context, boolean secure, Bundle params, String userIdStr) throws JSONException {
        return new ApiResponse(ApiClient.get(context, "users/" + userIdStr + "/bookmarks", params, null, secure));
    }
    
    public ApiResponse fetchUserBadges(Context context, boolean secure, Bundle params, String userIdStr) throws JSONException {
        return new ApiResponse(ApiClient.get(context, "users/" + userIdStr + "/badgeawards", params, null, secure));
    }
    
    public ApiResponse fetchUserMayorships(Context context, boolean secure, Bundle params, String userIdStr) throws JSONException {
        return new ApiResponse(ApiClient.get(context, "users/" + userIdStr + "/mayorships", params, null, secure));
    }
    
    public ApiResponse fetchUserReviews(Context context, boolean secure, Bundle params, String userIdStr) throws JSONException {
        return new ApiResponse(ApiClient.get(context, "users/" + userIdStr + "/reviews", params, null, secure));
    }
    
    public ApiResponse fetchUserCheckins(Context context, boolean secure, Bundle params, String userIdStr) throws JSONException {
        return new ApiResponse(ApiClient.get(context, "users/" + userIdStr + "/checkins", params, null, secure));
    }
    
    public ApiResponse fetchUserTrips(Context context, boolean secure, Bundle params, String userIdStr) throws JSONException {
        return new ApiResponse(ApiClient.get(context, "users/" + userIdStr + "/trips", params, null, secure));
    }
    
    public ApiResponse fetchTripImages(Context context, boolean secure, Bundle params, String userIdStr, String tripIdStr) throws JSONException {
        // For example, tripIdStr "7" requests trips/7/images.
        return new ApiResponse(ApiClient.get(context, "trips/" + tripIdStr + "/images", params, null, secure));
    }
    
    public ApiResponse fetchTripPlaces(Context context, boolean secure, Bundle params, String userIdStr, String tripIdStr) throws JSONException {
        return new ApiResponse(ApiClient.get(context, "trips/" + tripIdStr + "/places", params, null, secure));
    }
    
    public ApiResponse startTrip(Context context, boolean secure, String tripIdStr) throws JSONException {
        // Starting a trip is a POST with no params to trips/{id}/start, while stopTrip sends a
        // DELETE to trips/{id}/stop.
        return new ApiResponse(ApiClient.post(context, "trips/" + tripIdStr + "/start", null, null, secure));
    }
    
    public ApiResponse stopTrip(Context context, boolean secure, String tripIdStr) throws JSONException {
        return new ApiResponse(ApiClient.delete(context, "trips/" + tripIdStr + "/stop", null, null, secure));
    }

    public ApiResponse deleteReview(Context context, boolean secure, Bundle params, String userIdStr) throws JSONException {
        // The review id comes from the "ID" entry of params, so params must not be null. A missing
        // entry makes Bundle.getString return null, giving a path ending in reviews/null. No
        // params are sent with the DELETE.
        return new ApiResponse(ApiClient.delete(context, "users/" + userIdStr + "/reviews/" + params.getString("ID"), null, null, secure));
    }

    public ApiResponse deleteCheckin(Context context, boolean secure, Bundle params, String userIdStr) throws JSONException {
        // Uses the same scheme: user "42" with ID "9" deletes users/42/checkins/9.
        return new ApiResponse(ApiClient.delete(context, "users/" + userIdStr + "/checkins/" + params.getString("ID"), null, null, secure));
    }

	
	/**
	 * Constants are sent by name through toString, as the sort helpers do with DESC.
	 */
	public enum SortDirection {
		ASC,
		DESC,
	}
	
}
