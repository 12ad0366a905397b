/*
 * Builds a serializable category from one JSON object. The icon, id, name and name_zh_TW keys are
 * required, and any of them missing makes the constructor throw JSONException. The parent and
 * sortString keys are optional and fall back to null. The parent is stored as the id string of the
 * nested parent object, not as a Category.
 */
package lib.api.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Category implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final String JSON_KEY_ICON = "icon";
    public static final String JSON_KEY_ID = "id";
    public static final String JSON_KEY_NAME = "name";
    public static final String JSON_KEY_NAME_ZH_TW = "name_zh_TW";
    public static final String JSON_KEY_PARENT = "parent";
    public static final String JSON_KEY_SORTSTRING = "sortString";

    private String icon;
    private int id;
    private String name;
    private String nameZhTw;
    private String parent;
    private String sortString;

    public Category(JSONObject json) throws JSONException {
        this.icon = json.getString(JSON_KEY_ICON);
        this.id = json.getInt(JSON_KEY_ID);
        this.name = json.getString(JSON_KEY_NAME);
        this.nameZhTw = json.getString(JSON_KEY_NAME_ZH_TW);
        // Any failure here leaves parent null instead of aborting, whether parent is missing, not
        // an object, or has no id; e.g. {"parent":{"id":"12"}} gives "12".
        try {
            JSONObject parent = json.getJSONObject(JSON_KEY_PARENT);
            this.parent = parent.getString(JSON_KEY_ID);

        } catch (JSONException e) {
            this.parent = null;
        }
        try {
            this.sortString = json.getString(JSON_KEY_SORTSTRING);

        } catch (JSONException e) {
            this.sortString = null;
        }
    }

    public String getIcon() {
        return this.icon;
    }

    public int getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getNameZhTw() {
        return this.nameZhTw;
    }

    public String getParent() {
        return this.parent;
    }

    public String getSortString() {
        return sortString;
    }

}
