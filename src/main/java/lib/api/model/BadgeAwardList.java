/*
 * Turns the "badgeaward" value of a JSON object into a list of Badge objects. A single object is
 * wrapped in a one-element array, so both shapes go through the same loop.
 */
package lib.api.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BadgeAwardList{

	private ArrayList<Badge> badges;

	public BadgeAwardList(JSONObject data) throws JSONException {
		// "badgeaward" is either a single object or an array of objects
		Object object = data.get("badgeaward");
		JSONArray badge = null;
		if (object instanceof JSONObject) {
			JSONObject grouponObject = (JSONObject) object;
			// Wrapping the lone object means one award and an array of three awards both feed the
			// loop below, giving one and three badges.
			badge = new JSONArray();
			badge.put(grouponObject);
		} else {
			badge = (JSONArray) object;
		}
		if (badge != null) {
			badges = new ArrayList<Badge>();
			for (int i = 0; i < badge.length(); i++) {
				badges.add(new Badge(badge.getJSONObject(i)));
			}
		}
	}

	public ArrayList<Badge> getBadges() {
		return badges;
	}

}
