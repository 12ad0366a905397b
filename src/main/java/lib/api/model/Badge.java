/*
 * Builds a badge from either of two JSON shapes. One is a wrapper whose "badge" object carries the
 * id, name, description and icon, next to an "awarded" value. The other is a bare badge object
 * that also carries its grid column and row. Equality and hash code depend only on the numeric
 * badge id, and the activated flag starts out true and is never set by parsing.
 */
package lib.api.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Badge class which can be used to easily parse Badges from JSONObject formatted
 * 
 */
public class Badge implements Serializable {
    public static final String JSON_KEY_AWARD = "award";
    public static final String JSON_KEY_AWARDED = "awarded";
    public static final String JSON_KEY_BADGE = "badge";
    public static final String JSON_KEY_COLUMN = "column";
    public static final String JSON_KEY_DESCRIPTION = "description";
    public static final String JSON_KEY_ICON = "icon";
    public static final String JSON_KEY_ID = "id";
    public static final String JSON_KEY_NAME = "name";
    public static final String JSON_KEY_ROW = "row";
    public static final String JSON_KEY_URL = "url";

    private static final long serialVersionUID = 1116758399843841415L;
    private String badgeAwardedTime;
    private String badgeDescription;
    private int badgeId;
    private String badgeName;
    private String badgeUrl;
    private int column;
    private int row;
    private boolean activated = true;

    /**
     * Any JSONException from a missing or mistyped key is caught, so the object is always built,
     * and fields that were not reached keep their defaults of 0 or null.
     */
    public Badge(JSONObject badgeJO) {
        try {
            // Case 1: We got a JSONObject which contains a badge object
            if (badgeJO.has(JSON_KEY_BADGE)) {
                // Each value in this branch is read into a local before any field is assigned, so
                // a missing key leaves every field at its default. Column and row are never set
                // here and stay 0.
                JSONObject badge = badgeJO.getJSONObject(JSON_KEY_BADGE);
                String badgeId = badge.getString(JSON_KEY_ID);
                JSONObject icon = badge.getJSONObject(JSON_KEY_ICON);
                String description = badge.getString(JSON_KEY_DESCRIPTION);
                String name = badge.getString(JSON_KEY_NAME);
                String awarded = badgeJO.getString(JSON_KEY_AWARDED);
                String url = icon.getString(JSON_KEY_URL);
                // The id arrives as text here, so "12" becomes 12; a non-numeric id raises
                // NumberFormatException, which the JSONException catch does not cover.
                this.badgeId = Integer.parseInt(badgeId);
                this.badgeUrl = url;
                this.badgeDescription = description;
                this.badgeName = name;
                this.badgeAwardedTime = awarded;
            } else { // Case 2: We got a sub-level JSONObject which contains information about a single badge
                // Fields are assigned one at a time, so a failure at a later key leaves the
                // earlier ones set. In this shape the awarded time stays null.
                this.badgeDescription = badgeJO.getString(JSON_KEY_DESCRIPTION);
                this.badgeName = badgeJO.getString(JSON_KEY_NAME);
                this.badgeId = badgeJO.getInt(JSON_KEY_ID);
                this.column = badgeJO.getInt(JSON_KEY_COLUMN);
                this.row = badgeJO.getInt(JSON_KEY_ROW);
                JSONObject icon = badgeJO.getJSONObject(JSON_KEY_ICON);
                this.badgeUrl = icon.getString(JSON_KEY_URL);
            }
        } catch (JSONException e) {
        }
    }

    @Override
    public boolean equals(Object o) {
        // Badges parsed from different shapes compare equal when their ids match, whatever their
        // names or activated state.
        return o != null && o instanceof Badge && ((Badge) o).getBadgeId() == badgeId;
    }

    @Override
    public int hashCode() {
        // Returns the id itself, which keeps it consistent with equals comparing ids only.
        return badgeId;
    }

    public String getBadgeAwardedTime() {
        return badgeAwardedTime;
    }

    public String getBadgeDescription() {
        return badgeDescription;
    }

    public int getBadgeId() {
        return badgeId;
    }

    public String getBadgeName() {
        return badgeName;
    }

    public String getBadgeUrl() {
        return badgeUrl;
    }

    public int getColumn() {
        return column;
    }

    public int getRow() {
        return row;
    }

    public boolean isActivated() {
        return activated;
    }

    public void setActivated(boolean activated) {
        this.activated = activated;
    }
}
