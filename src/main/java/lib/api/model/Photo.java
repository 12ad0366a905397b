/*
 * Parses a photo's JSON into an id, caption, name, URL, dimensions, like and flag counts and two
 * permission flags. Every key is optional, and an absent one gives a fixed default rather than an
 * error.
 */
package lib.api.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Photo implements Serializable {
	
	public static final String JSON_KEY_CANBEFLAGGED = "canBeFlagged";
	public static final String JSON_KEY_CANBELIKED = "canBeLiked";
	public static final String JSON_KEY_CAPTION = "caption";
	public static final String JSON_KEY_FLAGS = "flags";
	public static final String JSON_KEY_HEIGHT  ="height";
	public static final String JSON_KEY_ID = "id";
	public static final String JSON_KEY_LIKES = "likes";
	public static final String JSON_KEY_NAME = "name";
	public static final String JSON_KEY_URL = "url";
	public static final String JSON_KEY_WIDTH = "width";
	
	private static final long serialVersionUID = 1L;
	private boolean canBeFlagged;
	private boolean canBeLiked;
	private String caption;
	private int flags;
	private int height;
	private int id;
	private int likes;
	private String name;
	private String url;
	private int width;
	
	public Photo(JSONObject photoObject) throws JSONException {
		// An absent id becomes -1, while absent counts and sizes become 0 and absent booleans
		// become false.
		this.id = photoObject.has(JSON_KEY_ID) ? photoObject.getInt(JSON_KEY_ID) : -1;
		this.canBeFlagged = photoObject.has(JSON_KEY_CANBEFLAGGED) ? photoObject.getBoolean(JSON_KEY_CANBEFLAGGED) : false;
		this.canBeLiked = photoObject.has(JSON_KEY_CANBELIKED) ? photoObject.getBoolean(JSON_KEY_CANBELIKED) : false;
		// Absent strings default to null. A key that is present but holds the wrong type, such as
		// a non-boolean canBeFlagged, still throws JSONException.
		this.caption = photoObject.has(JSON_KEY_CAPTION) ? photoObject.getString(JSON_KEY_CAPTION) : null;
		this.flags = photoObject.has(JSON_KEY_FLAGS) ? photoObject.getInt(JSON_KEY_FLAGS) : 0;
		this.height = photoObject.has(JSON_KEY_HEIGHT) ? photoObject.getInt(JSON_KEY_HEIGHT) : 0;
		this.likes = photoObject.has(JSON_KEY_LIKES) ? photoObject.getInt(JSON_KEY_LIKES) : 0;
		this.name = photoObject.has(JSON_KEY_NAME) ? photoObject.getString(JSON_KEY_NAME) : null;
		this.url = photoObject.has(JSON_KEY_URL) ? photoObject.getString(JSON_KEY_URL) : null;
		// For example, {"id":7,"url":"u"} gives id 7, url "u", width and height 0, caption and
		// name null, and both flags false.
		this.width = photoObject.has(JSON_KEY_WIDTH) ? photoObject.getInt(JSON_KEY_WIDTH) : 0;
	}

	public String getCaption() {
		return caption;
	}

	public int getFlags() {
		return flags;
	}

	public int getHeight() {
		return height;
	}

	public int getId() {
		return id;
	}

	public int getLikes() {
		return likes;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}

	public int getWidth() {
		return width;
	}

	/**
	 * Reports the canBeFlagged value from the JSON, or false when that key was absent.
	 */
	public boolean isCanBeFlagged() {
		return canBeFlagged;
	}

	public boolean isCanBeLiked() {
		return canBeLiked;
	}
}
