/*
 * Builds request argument bundles, calls the places, reviews, checkins, images, bookmarks and
 * category endpoints through ApiClient, and turns JSON responses into lists of model objects.
 * Callers chain the with* helpers, each of which creates a Bundle when given null and returns it,
 * so one helper's result can feed the next and then a fetch or post method. Every network method
 * wraps the ApiClient result in an ApiResponse, while most parse methods build an inner wrapper
 * from a response JSONObject and return null when it throws a JSON or date parsing exception. The
 * single instance holds seenUsers, which unique checkin parsing fills and clearSeenUsers empties,
 * so repeated parses skip users already returned until a clear.
 */
package lib.api.categories;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.api.ApiClient;
import lib.api.model.Category;
import lib.api.model.Checkin;
import lib.api.model.GeocodeResult;
import lib.api.model.Photo;
import lib.api.model.Place;
import lib.api.model.Review;
import lib.util.ApiResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.impl.cookie.DateParseException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlacesApi {

    /**
     * The first call creates the instance and later calls return that same object, so seenUsers is
     * shared by every caller that goes through getInstance.
     */
    public static PlacesApi getInstance() {
        if(instance == null) instance = new PlacesApi();
        return instance;
    }

    /**
     * Overwrites any earlier expandLevel with "3"; with null args a new Bundle is created and
     * returned.
     */
    public Bundle withExpandLevel(Bundle args) {
        if(args == null) args = new Bundle();
        args.putString("expandLevel", String.valueOf(3));
        return args;
    }

    /**
     * Forgets every username recorded by unique checkin parsing, so the next parseUniqueCheckins
     * call can return checkins from those users again.
     */
    public void clearSeenUsers() {
        seenUsers.clear();
    }

    private static PlacesApi instance;

    private PlacesApi() {}

    /**
     * Used as a set of usernames: only the keys are checked, and each value is stored as null.
     */
    private Map<String, String> seenUsers = new HashMap<>();

    /**
     * Returns null when the Places constructor throws a JSONException or DateParseException; the
     * stack trace is printed and nothing is rethrown.
     */
    public Places parsePlaces(JSONObject result) {
        Places places = null;
        try {
            places = new Places(result);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (DateParseException ex) {
            ex.printStackTrace();
        }
        return places;
    }

    /**
     * Each coordinate pair is written only when both halves are non-null. userLat and userLat2 go
     * under userLat and userLong, while lat and lng are written twice, under lat/long and under
     * latitude/longitude, so lat 52.5 with lng 13.4 adds four string entries.
     */
    public Bundle withLocation(Bundle args, Double userLat, Double userLat2, Double lat, Double lng) {
        if(args == null) args = new Bundle();

        if(userLat != null && userLat2 != null) {
            args.putString("userLat", String.valueOf(userLat));
            args.putString("userLong", String.valueOf(userLat2));
        }

        if(lat != null && lng != null) {
            args.putString("lat", String.valueOf(lat));
            args.putString("long", String.valueOf(lng));
            args.putString("latitude", String.valueOf(lat));
            args.putString("longitude", String.valueOf(lng));
        }
        return args;
    }

    /**
     * A null or negative start is left out entirely, and max falls back to 20 whenever it is null
     * or not positive, so withPaging(null, -1, 0) returns a bundle holding only max="20".
     */
    public Bundle withPaging(Bundle args, Integer start, Integer max) {
        if(args == null) args = new Bundle();
        if(start != null && start >= 0)
            args.putString("start", String.valueOf(start));
        if(max != null && max > 0) {
            args.putString("max", String.valueOf(max));
        } else {
            args.putString("max", String.valueOf(20));
        }
        return args;
    }

    /**
     * Null values are skipped, but an empty string is still written under its key.
     */
    public Bundle withSearch(Bundle args, String query, String city, String district, String address) {
        if(args == null) args = new Bundle();
        if(query != null) args.putString("q", query);
        if(city != null) args.putString("city", city);
        if(district != null) args.putString("district", district);
        if(address != null) args.putString("address", address);
        return args;
    }

    /**
     * Each constant carries an int range that withSortAndFilter converts to a double string, so
     * _5KM becomes radius="5.0".
     */
    public enum SearchRadius {
        LESSTHAN_1KM(1),
        _2KM(2),
        _5KM(5),
        _25KM(25);

        private int range;
        SearchRadius(int range) {
            this.range = range;
        }

        public int getRange() {
            return range;
        }
    }

    public enum SortDirection {
        ASC,
        DESC
    }

    /**
     * Each sort order carries a fixed direction that withSortAndFilter sends as sortDirection, so
     * the direction cannot be chosen apart from the order.
     */
    public enum SortOrder {

        DISTANCE(SortDirection.ASC),
        POPULAR(SortDirection.DESC),
        TRENDINGPOPULARITY(SortDirection.DESC),
        MEDIA(SortDirection.DESC),
        BLOGGER(SortDirection.DESC),
        RECENT(SortDirection.DESC),
        RELEVANCE(SortDirection.ASC);

        private SortDirection direction;
        SortOrder(SortDirection dir) {
            this.direction = dir;
        }

        public SortDirection getSortDirection() {
            return this.direction;
        }
    }

    /**
     * Categories are stored as an integer list under "cat" only when the list is non-empty,
     * lat/long only as a complete pair, and accuracy on its own whenever it is non-null.
     */
    public Bundle withPlaceDetails(Bundle args, String title, String address,
                                   String phone, String website, ArrayList<Integer> categories,
                                   Double lat, Double lng, Double accuracy) {
        if(args == null) args = new Bundle();
        if(title != null) args.putString("title", title);
        if(address != null) args.putString("address", address);
        if(phone != null) args.putString("phone", phone);
        if(website != null) args.putString("website", website);

        if(categories != null && categories.size() > 0) args.putIntegerArrayList("cat", categories);
        if(lat != null && lng != null) {
            args.putString("lat", String.valueOf(lat));
            args.putString("long", String.valueOf(lng));
        }

        if(accuracy != null) args.putString("accuracy",String.valueOf(accuracy));
        return args;
    }

    /**
     * order must be non-null because its direction is read unconditionally. The enum name goes
     * under sort, so POPULAR gives sort="POPULAR" and sortDirection="DESC".
     */
    public Bundle withSortAndFilter(Bundle args, String categories, SortOrder order,
                                    SearchRadius radius, Integer minAvgPrice, Integer maxAvgPrice, Integer minRating) {
        if(args == null) args = new Bundle();

        // Only an all-digit string reaches parseInt; null, empty or non-numeric input adds no
        // categories entry.
        if(categories != null && categories.length() > 0 &&
                StringUtils.isNumeric(categories)) {
            if(Integer.parseInt(categories) != -1) {
                args.putString("categories", categories);
            }
        }

        String ord = order.getSortDirection().toString();
        args.putString("sort", order.toString());
        args.putString("sortDirection", ord);

        // A null radius maps to 0 and is then left out of the request.
        double distance = radius != null ?radius.getRange() : 0;
        if(distance != 0) {
            args.putString("radius", String.valueOf(distance));
        }
        if(minAvgPrice != null) {
            args.putString("minAvgPrice", String.valueOf(minAvgPrice));
        }

        if(maxAvgPrice != null) {
            args.putString("maxAvgPrice", String.valueOf(maxAvgPrice));
        }

        // Ratings outside 1 to 5 are dropped without notice rather than clamped.
        if(minRating != null && minRating > 0 && minRating <= 5) {
            args.putString("minRating", String.valueOf(minRating));
        }

        return args;
    }

    public enum EntryType {
        NORMAL, REVIEW, CHECKIN
    }

    /**
     * Ids are joined with commas in list order, so places with ids 4, 9 and 12 give
     * place="4,9,12"; a null or empty list adds nothing.
     */
    public Bundle withPlaceIds(Bundle args, List<Place> places) {
        if(args == null) args = new Bundle();
        if(places != null && places.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < places.size(); i++) {
                if(i != 0) sb.append(",");
                sb.append(String.valueOf(places.get(i).getId()));
            }
            args.putString("place", sb.toString());
        }
        return args;
    }

    /**
     * Static, unlike the other parse methods; prints the trace and returns null when GeocodeResult
     * throws a JSONException.
     */
    public static GeocodeResult parseDetail(JSONObject detail) {
        GeocodeResult geocode = null;
        try {
            geocode = new GeocodeResult(detail);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return geocode;
    }


    /**
     * args fills the third ApiClient.get slot, no header bundle is passed, and needsSignIn goes
     * through unchanged.
     */
    public ApiResponse fetchPlaces(Context ctx, boolean needsSignIn, Bundle args) throws JSONException {
        return new ApiResponse(ApiClient.get(ctx, "places", args, null, needsSignIn));
    }

    /**
     * The path is built from the id, so placeId 42 posts to places/42/reviews; args fills the
     * fourth slot and true is passed as the last argument.
     */
    public ApiResponse postPlaceReviews(Context ctx, int placeId, Bundle args) throws JSONException {
        String apiname = "places/" + placeId + "/reviews";
        return new ApiResponse(ApiClient.post(ctx, apiname, null, args, true));
    }

    public ApiResponse fetchPlaceReviews(Context ctx, int placeId, Bundle args, boolean needsSignIn) throws JSONException {
        String apiname = "places/" + placeId + "/reviews";
        return new ApiResponse(ApiClient.get(ctx, apiname, args, null, needsSignIn));
    }

    public ApiResponse postPlaceCheckins(Context ctx, int placeId, Bundle args) throws JSONException {
        String apiname = "places/" + placeId + "/checkins";
        return new ApiResponse(ApiClient.post(ctx, apiname, null, args, true));
    }

    public ApiResponse fetchPlaceCheckins(Context ctx, int placeId, Bundle args, boolean needsSignIn) throws JSONException {
        String apiname = "places/" + placeId + "/checkins";
        return new ApiResponse(ApiClient.get(ctx, apiname, args, null, needsSignIn));
    }

    /**
     * Here args fills the fourth ApiClient.get slot and the third is null, the reverse of
     * fetchPlaces.
     */
    public ApiResponse fetchImage(Context ctx, String imageId, Bundle args) throws JSONException {
        String apiname = "images/find/" + imageId;
        return new ApiResponse(ApiClient.get(ctx, apiname, null, args, true));
    }

    public ApiResponse postReviewLike(Context ctx, int reviewId, Bundle args) throws JSONException {
        String apiname = "reviews/" + reviewId + "/likes";
        return new ApiResponse(ApiClient.post(ctx, apiname, null, args, true));
    }

    /**
     * Liking and unliking an image use the same path, images/find/<imageId>/ratings/likes, and
     * differ only in POST versus DELETE; the review like and image flag methods pair up the same
     * way.
     */
    public ApiResponse postImageLike(Context ctx, String imageId, Bundle sessionArgs) throws JSONException {
        String apiname = "images/find/" + imageId + "/ratings/likes";
        return new ApiResponse(ApiClient.post(ctx, apiname, null, sessionArgs, true));
    }

    public ApiResponse deleteImageLike(Context ctx, String imageId, Bundle sessionArgs) throws JSONException {
        String apiname = "images/find/" + imageId + "/ratings/likes";
        return new ApiResponse(ApiClient.delete(ctx, apiname, null, sessionArgs, true));
    }

    public ApiResponse deleteReviewLike(Context ctx, int reviewId, Bundle sessionArgs) throws JSONException {
        String apiname = "reviews/" + reviewId + "/likes";
        return new ApiResponse(ApiClient.delete(ctx, apiname, null, sessionArgs, true));
    }

    public ApiResponse postImageFlag(Context ctx, String imageId, Bundle sessionArgs) throws JSONException {
        String apiname = "images/find/" + imageId + "/ratings/flags";
        return new ApiResponse(ApiClient.post(ctx, apiname, null, sessionArgs, true));
    }

    public ApiResponse deleteImageFlag(Context ctx, String imageId, Bundle sessionArgs) throws JSONException {
        String apiname = "images/find/" + imageId + "/ratings/flags";
        return new ApiResponse(ApiClient.delete(ctx, apiname, null, sessionArgs, true));
    }

    /**
     * Targets placeCategories with args in the fourth slot, the position CategoryManager fills
     * with its Version bundle.
     */
    public ApiResponse fetchCheckinPlaces(Context ctx, boolean needsSignIn, Bundle args) throws JSONException {
        return new ApiResponse(ApiClient.get(ctx, "placeCategories", null, args, needsSignIn));
    }

    public ApiResponse postPlaceReport(Context ctx, int placeId, Bundle args) throws JSONException {
        String apiname = "places/" + placeId + "/reports";
        return new ApiResponse(ApiClient.post(ctx, apiname, null, args, true));
    }

    public Place parsePlace(JSONObject result) {
        Place place = null;
        try {
            place = new Place(result);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (DateParseException ex) {
            ex.printStackTrace();
        }
        return place;
    }

    /**
     * Both caught exceptions are dropped without printing anything, so a null result leaves no
     * trace of the cause; parseCheckins behaves the same way.
     */
    public Reviews parseReviews(JSONObject result){
        Reviews r = null;
        try {
            r = new Reviews(result);
        } catch(JSONException e) {

        } catch (DateParseException ex) {
        }
        return r;
    }

    public Checkins parseCheckins(JSONObject result) {
        Checkins c = null;
        try {
            c = new Checkins(result);
        } catch (JSONException e) {

        } catch (DateParseException ex) {

        }
        return c;
    }

    /**
     * Catches every Exception and returns null. Usernames recorded before the failure are
     * removed from seenUsers again.
     */
    public Checkins parseUniqueCheckins(JSONObject result) {
        Checkins c = null;
        // The snapshot is taken before parsing because the unique Checkins constructor adds
        // usernames as it goes; both catch blocks refill seenUsers from it, so users from a
        // response that yields no result do not block later calls.
        Map<String, String> before = new HashMap<>(seenUsers);
        try {
            c = new Checkins(result, true);
        } catch (JSONException e) {
            e.printStackTrace();
            seenUsers.clear();
            seenUsers.putAll(before);
        } catch (Exception ex) {
            ex.printStackTrace();
            seenUsers.clear();
            seenUsers.putAll(before);
        }
        return c;
    }

    public Attachments parseAttachments(JSONObject result) {
        Attachments a = null;
        try {
            a = new Attachments(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return a;
    }

    /**
     * Posts args to places/add-and-checkin, passing signIn through instead of a fixed true.
     */
    public ApiResponse addAndCheckin(Context ctx, boolean signIn, Bundle args) throws JSONException {
        return new ApiResponse(ApiClient.post(ctx, "places/add-and-checkin", null, args, signIn));
    }

    public ApiResponse fetchPlace(Context ctx, boolean signIn, int placeId, Bundle args) throws JSONException {
        String apiname = "places/" + placeId;
        return new ApiResponse(ApiClient.get(ctx, apiname, args, null, signIn));
    }

    /**
     * Sends a DELETE to bookmarks/<bookmark id> with no arguments; fetchBookmark below sends the
     * same request from a plain id.
     */
    public ApiResponse fetchBookmarkForPlace(Context ctx, boolean signIn, Place.Bookmark bookmark) throws JSONException {
        String apiname = "bookmarks/"+bookmark.getId();
        return new ApiResponse(ApiClient.delete(ctx, apiname, null, null, signIn));
    }

    /**
     * Posts args to the bookmarks path.
     */
    public ApiResponse fetchBookmarks(Context ctx, boolean signIn, Bundle args) throws JSONException {
        return new ApiResponse(ApiClient.post(ctx, "bookmarks", null, args, signIn));
    }

    public ApiResponse fetchBookmark(Context ctx, boolean signIn, int bookmarkId) throws JSONException {
        String apiname = "bookmarks/" + bookmarkId;
        return new ApiResponse(ApiClient.delete(ctx, apiname, null, null, signIn));
    }

    /**
     * Returns null when the Categories constructor throws a JSONException.
     */
    public Categories parseCategories(JSONObject result) {
        Categories c = null;
        try {
            c = new Categories(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return c;
    }

    /**
     * Accepts "place" as either a single object or an array; a lone object is wrapped in a
     * one-element array so both shapes go through the same loop. A missing key makes data.get
     * throw a JSONException.
     */
    public class Places {
        private ArrayList<Place> places;

        public Places(JSONObject data) throws DateParseException, JSONException {
            JSONArray pl = null;
            Object placesObj = data.get("place");
            if(placesObj instanceof JSONObject) {
                JSONObject placeObj = (JSONObject)placesObj;
                pl = new JSONArray();
                pl.put(placeObj);
            } else {
                pl = (JSONArray) placesObj;
            }
            if(pl != null) {
                places = new ArrayList<>();
                for(int i = 0; i < pl.length(); i++) {
                    places.add(new Place(pl.getJSONObject(i)));
                }
            }
        }

        public ArrayList<Place> getPlaces() { return places; }
    }

    /**
     * Same single-or-array handling as Places, for the "review" key; a Review that throws aborts
     * the whole list.
     */
    public class Reviews {
        private ArrayList<Review> reviews;

        public Reviews(JSONObject data) throws DateParseException, JSONException {
            JSONArray rs = null;
            Object reviewsObj = data.get("review");
            if(reviewsObj instanceof JSONObject) {
                JSONObject reviewObj = (JSONObject)reviewsObj;
                rs = new JSONArray();
                rs.put(reviewObj);
            } else {
                rs = (JSONArray) reviewsObj;
            }
            if(rs != null) {
                reviews = new ArrayList<>();
                for(int i = 0; i < rs.length(); i++) {
                    reviews.add(new Review(rs.getJSONObject(i)));
                }
            }
        }
        public ArrayList<Review> getReviews() { return reviews; }
    }

    /**
     * Both constructors read the "checkin" key with the same single-or-array handling as Places;
     * only the two-argument one consults seenUsers.
     */
    public class Checkins {
        private ArrayList<Checkin> checkins;

        public Checkins(JSONObject data) throws DateParseException, JSONException {
            JSONArray c = null;
            Object checkinObj = data.get("checkin");
            if(checkinObj instanceof JSONObject) {
                JSONObject checkinJsonObj = (JSONObject)checkinObj;
                c = new JSONArray();
                c.put(checkinJsonObj);
            } else {
                c = (JSONArray) checkinObj;
            }
            if(c != null) {
                checkins = new ArrayList<>();
                for(int i = 0; i < c.length(); i++) {
                    checkins.add(new Checkin(c.getJSONObject(i)));
                }
            }
        }

        /**
         * Keeps only checkins of users not seen since the last {@link #clearSeenUsers()}.
         */
        public Checkins(JSONObject data, boolean unique) throws DateParseException, JSONException {
            JSONArray c = null;
            Object checkinObj = data.get("checkin");
            if(checkinObj instanceof JSONObject) {
                JSONObject checkinJsonObj = (JSONObject)checkinObj;
                c = new JSONArray();
                c.put(checkinJsonObj);
            } else {
                c = (JSONArray) checkinObj;
            }
            if(c != null) {
                checkins = new ArrayList<>();
                for(int i = 0; i < c.length(); i++) {
                    Checkin checkin = new Checkin(c.getJSONObject(i));
                    // A checkin is kept only if it has a user whose username has not appeared
                    // before, whether earlier in this response or in an earlier unique parse;
                    // users a, b, a with a already recorded yield only b.
                    if(checkin.getUser() != null && !seenUsers.containsKey(checkin.getUser().getUsername())) {
                        seenUsers.put(checkin.getUser().getUsername(), null);
                        checkins.add(checkin);
                    }
                }
            }
        }

        public ArrayList<Checkin> getCheckins() { return checkins; }
    }

    /**
     * Same single-or-array handling for the "attachment" key, building a Photo for each element.
     */
    public class Attachments {
        private ArrayList<Photo> attachments;

        public Attachments(JSONObject data) throws JSONException {
            JSONArray a = null;
            Object attachmentObj = data.get("attachment");
            if(attachmentObj instanceof JSONObject) {
                JSONObject attachmentJsonObj = (JSONObject)attachmentObj;
                a = new JSONArray();
                a.put(attachmentJsonObj);
            } else {
                a = (JSONArray) attachmentObj;
            }
            if(a != null) {
                attachments = new ArrayList<>();
                for(int i = 0; i < a.length(); i++) {
                    attachments.add(new Photo(a.getJSONObject(i)));
                }
            }
        }

        public ArrayList<Photo> getAttachments() { return attachments; }
    }

    /**
     * Unlike the other wrappers, requires "category" to be an array: getJSONArray throws for a
     * missing key or a single object, and parseCategories then returns null.
     */
    public class Categories {
        private ArrayList<Category> categories;
        public Categories(JSONObject data) throws JSONException {
            JSONArray c = data.getJSONArray("category");
            if(c != null) {
                categories = new ArrayList<>();
                for (int i = 0; i < c.length(); i++) {
                    categories.add(new Category(c.getJSONObject(i)));
                }
            }
        }

        public ArrayList<Category> getCategories() {
            return categories;
        }
    }
}
