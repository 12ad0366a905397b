package lib.api.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * BadgeList class which can be used to easily parse Badges from JSONObject formatted data
 * 
 */
public class BadgeList {
    private ArrayList<Badge> badges;

    /**
     * The "badge" key must exist, or get throws JSONException. Its value may be an array of badges
     * or a single badge object, and a single object is wrapped into a one-element array.
     */
    public BadgeList(JSONObject badgeJO) throws JSONException {
        JSONArray badgeJAGWT;
        Object badgeObject = badgeJO.get(Badge.JSON_KEY_BADGE);
        // A single badge may come as an object instead of an array
        if (badgeObject instanceof JSONObject) {
            JSONObject badge = (JSONObject) badgeObject;
            badgeJAGWT = new JSONArray();
            badgeJAGWT.put(badge);
        } else {
            badgeJAGWT = (JSONArray) badgeObject;
        }
        if (badgeJAGWT != null) {
            this.badges = new ArrayList<Badge>();
            for (int i = 0; i < badgeJAGWT.length(); i++) {
                // Every element must be an object, or getJSONObject throws. Order follows the JSON
                // array.
                badges.add(new Badge(badgeJAGWT.getJSONObject(i)));
            }
        }
    }

    public ArrayList<Badge> getBadges() {
        return badges;
    }
}
