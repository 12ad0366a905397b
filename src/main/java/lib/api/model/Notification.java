/*
 * Parses one notification JSON into a serializable value object. Every key is optional: a missing
 * key leaves actor, message and date null, id and itemId 0, read false and type -1. The type is
 * compared against the int constants below. Actor keeps only the sender's username and photo URL.
 */
package lib.api.model;

import java.io.Serializable;
import java.util.Date;

import lib.util.DataUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Notification implements Serializable{
	private static final long serialVersionUID = 1L;
	
	public static final String JSON_KEY_ID = "id";
	public static final String JSON_KEY_ACTOR = "actor";
	public static final String JSON_KEY_READ = "read";
	public static final String JSON_KEY_MESSAGE = "message";
	public static final String JSON_KEY_TYPE = "type";
	public static final String JSON_KEY_DATE = "date";
    public static final String JSON_KEY_ITEM_ID = "itemId";
    
    /**
     * Notification type codes; getType returns -1 when the JSON had no type.
     */
    public static final int PHOTO_LIKED = 0;    
    public static final int REVIEW_LIKED = 1;
    public static final int SUBSCRIBED = 2;
    public static final int MAYORSHIP_OUSTED = 3;
	
	private int id;
	private Actor actor;
	private boolean read;
	private String message;
	private int type;
	private Date date;
    private int itemId;
	
	
	/**
	 * A key that is present with the wrong type still throws JSONException, e.g. a non-numeric
	 * "id".
	 */
	public Notification(JSONObject json) throws org.apache.http.impl.cookie.DateParseException, JSONException {
		this.actor = json.has(JSON_KEY_ACTOR) ? new Actor(json.getJSONObject(JSON_KEY_ACTOR)) : null;
		this.id = json.has(JSON_KEY_ID) ? json.getInt(JSON_KEY_ID) : 0;
		this.read = json.has(JSON_KEY_READ) ? json.getBoolean(JSON_KEY_READ) : false;
		this.message = json.has(JSON_KEY_MESSAGE) ? json.getString(JSON_KEY_MESSAGE) : null;
		this.type = json.has(JSON_KEY_TYPE) ? json.getInt(JSON_KEY_TYPE) : -1;
		this.date = json.has(JSON_KEY_DATE) ? DataUtils.parseDate(json.getString(JSON_KEY_DATE)) : null;
        this.itemId = json.has(JSON_KEY_ITEM_ID) ? json.getInt(JSON_KEY_ITEM_ID) : 0;
	}


	public int getId() {
		return id;
	}
	
	public int getItemId() {
		return itemId;
	}

	public Actor getActor() {
		return actor;
	}

	public boolean isRead() {
		return read;
	}

	public String getMessage() {
		return message;
	}

	public int getType() {
		return type;
	}

	public Date getDate() {
		return date;
	}
	
	public static class Actor implements Serializable {
		private static final long serialVersionUID = 1L;
		
		public static final String JSON_KEY_USERNAME = "username";
		public static final String JSON_KEY_FULLNAME = "fullName";
		public static final String JSON_KEY_BIO = "bio";
		public static final String JSON_KEY_WEBSITE = "website";
		public static final String JSON_KEY_PHOTO = "photo";
		public static final String JSON_KEY_PHOTO_URL = "url";
		
		private String username;
		private String photoUrl;
		
		/**
		 * photoUrl stays null when "photo" is absent or has no "url"; a "photo" value that is not
		 * an object throws.
		 */
		public Actor(JSONObject json) throws JSONException {
			this.username = json.has(JSON_KEY_USERNAME) ? json.getString(JSON_KEY_USERNAME) : null;
			if (json.has(JSON_KEY_PHOTO)) {
			    this.photoUrl = json.getJSONObject(JSON_KEY_PHOTO).has(JSON_KEY_PHOTO_URL) ? json.getJSONObject(JSON_KEY_PHOTO).getString(JSON_KEY_PHOTO_URL) : null;
			}
		}

		public String getUsername() {
			return username;
		}
		
		public String getPhotoUrl() {
			return photoUrl;
		}
	}
}
