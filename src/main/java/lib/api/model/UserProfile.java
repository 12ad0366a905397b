/*
 * Reads a user profile's username, real name, score and profile image from JSON. An absent string
 * or image defaults to null, and an absent score defaults to 0.
 */
package lib.api.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Profile object class
 * 
 * 
 */
public class UserProfile implements Serializable {
    public static final String JSON_KEY_IMAGE = "image";
    public static final String JSON_KEY_REALNAME = "realname";
    public static final String JSON_KEY_SCORE = "score";
    public static final String JSON_KEY_USERNAME = "username";
    private static final long serialVersionUID = 3627566943690101444L;

    public UserProfile(JSONObject userProfileJO) throws JSONException {
        this.username = userProfileJO.has(JSON_KEY_USERNAME) ? userProfileJO.getString(JSON_KEY_USERNAME) : null;
        this.realname = userProfileJO.has(JSON_KEY_REALNAME) ? userProfileJO.getString(JSON_KEY_REALNAME) : null;
        // A score key that holds a non-integer value throws JSONException instead of falling back
        // to 0.
        this.score = userProfileJO.has(JSON_KEY_SCORE) ? userProfileJO.getInt(JSON_KEY_SCORE) : 0;
        // The nested image object is parsed by Photo, whose own defaults apply, so an image with
        // no id gives a Photo whose id is -1.
        this.image = userProfileJO.has(JSON_KEY_IMAGE) ? new Photo(userProfileJO.getJSONObject(JSON_KEY_IMAGE)) : null;
    }

    private Photo image;
    private String realname;
    private int score;
    private String username;

    public Photo getImage() {
        return image;
    }

    public String getRealname() {
        return realname;
    }

    public int getScore() {
        return score;
    }

    public String getUsername() {
        return username;
    }
}
