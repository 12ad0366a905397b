/*
 * Parses one review from JSON. Lombok generates getters for most fields, and hand-written ones
 * cover price, coordinates and canBeLiked. The id, published and text keys are required and throw
 * when missing; other keys fall back to null, 0 or false. When a place object is present, its id
 * is kept, it is parsed in full into a Place, and its latitude and longitude strings are copied if
 * both exist. Image URLs are collected from an attachment that may be one object or an array.
 */
package lib.api.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lib.util.DataUtils;
import lombok.Getter;
import org.apache.http.impl.cookie.DateParseException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Review implements Serializable {
    private static final long serialVersionUID = -5506538823375111549L;

    public static final String JSON_KEY_CANBELIKED = "canBeLiked";
    public static final String JSON_KEY_ID = "id";
    public static final String JSON_KEY_LATITUDE = "latitude";
    public static final String JSON_KEY_LONGITUDE = "longitude";
    public static final String JSON_KEY_NUMBEROFLIKES = "numberOfLikes";
    public static final String JSON_KEY_PLACE = "place";
    public static final String JSON_KEY_PRICE = "price";
    public static final String JSON_KEY_PUBLISHED = "published";
    public static final String JSON_KEY_RATING = "rating";
    public static final String JSON_KEY_REVIEW = "review";
    public static final String JSON_KEY_TEXT = "text";
    public static final String JSON_KEY_USER = "user";

    private boolean canBeLiked;
    /**
     * Lombok generates a public getter for each annotated field, e.g. getPlace() returns the place
     * id and getPlaceObject() returns the parsed Place.
     */
    @Getter
    private int id;
    @Getter
    private int place;
    @Getter
    private Place placeObject;
    @Getter
    private Date published;
    @Getter
    private int rating;
    @Getter
    private String text;

    @Getter
    private User user;
    /**
     * Exposed through getAveragePrice rather than through Lombok.
     */
    private Integer price;
    @Getter
    private Integer numberOfLikes;
    @Getter
    private List<String> attachmentsUrl;

    private String latitude;
    private String longitude;

    public Review(JSONObject json) throws DateParseException, JSONException {
        // Created first so that the list is empty, not null, when the review has no images.
        attachmentsUrl = new ArrayList<String>();

        this.id = json.getInt(JSON_KEY_ID);
        if (json.has(JSON_KEY_PLACE)) {
            this.place = json.getJSONObject(JSON_KEY_PLACE).getInt(JSON_KEY_ID);
            this.placeObject = new Place(json.getJSONObject(JSON_KEY_PLACE));
        }
        // published is required and parsed with DataUtils.parseDate, whose DateParseException
        // propagates to the caller.
        this.published = DataUtils.parseDate(json.getString(JSON_KEY_PUBLISHED));
        // rating defaults to 0 when absent.
        this.rating = json.has(JSON_KEY_RATING) ? json.getInt(JSON_KEY_RATING) : 0;

        this.text = json.getString(JSON_KEY_TEXT);
        this.user = json.has(JSON_KEY_USER) ? new User(json.getJSONObject(JSON_KEY_USER)) : null;
        this.price = json.has(JSON_KEY_PRICE) ? (Integer)json.getInt(JSON_KEY_PRICE) : null;
        this.numberOfLikes = json.has(JSON_KEY_NUMBEROFLIKES) ? (Integer)json.getInt(JSON_KEY_NUMBEROFLIKES) : null;
        this.canBeLiked = json.has(JSON_KEY_CANBELIKED) ? json.getBoolean(JSON_KEY_CANBELIKED) : false;
        // Coordinates are copied only when the place has both, so a place with just one leaves
        // both null.
        if (json.has(JSON_KEY_PLACE) && json.getJSONObject(JSON_KEY_PLACE).has(JSON_KEY_LATITUDE)
                && json.getJSONObject(JSON_KEY_PLACE).has(JSON_KEY_LONGITUDE)) {
            this.longitude = json.getJSONObject(JSON_KEY_PLACE).getString(JSON_KEY_LONGITUDE);
            this.latitude = json.getJSONObject(JSON_KEY_PLACE).getString(JSON_KEY_LATITUDE);
        }

        if (json != null && json.has("images")) {
            // images must contain attachment; otherwise get throws JSONException.
            Object cont = json.getJSONObject("images").get(Place.PlaceDetails.JSON_KEY_ATTACHMENT);
            // A single object gives one URL, and an array gives one URL per element; e.g. two
            // attachments give a two-element list.
            if (cont instanceof JSONObject) {
                this.attachmentsUrl.add(((JSONObject)cont).getString(Place.JSON_KEY_ATTACHMENT_URL));
            } else {
                JSONArray contArr = (JSONArray)cont;
                if (contArr != null) {
                    for (int c = 0; c < contArr.length(); c++) {
                        this.attachmentsUrl.add(contArr.getJSONObject(c).getString(Place.JSON_KEY_ATTACHMENT_URL));
                    }
                }
            }
        }
    }

    public Integer getAveragePrice() {
        return this.price;
    }

    public String getLat() {
        return this.latitude;
    }

    public String getLong() {
        return this.longitude;
    }

    public boolean isCanBeLiked() {
        return this.canBeLiked;
    }

}
