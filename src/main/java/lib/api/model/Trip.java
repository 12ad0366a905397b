/*
 * Builds a trip snapshot from a JSON object and exposes each field through getters. Each field is
 * read under a key from the public JSON_KEY_ constants, and every key is optional. An absent key
 * leaves a default: -1 for the id, zero for counts, false for flags, and null for strings, the
 * icon, the creator and the creation date. Nested values are delegated: the icon to Photo, the
 * creator to User and the date to DataUtils.parseDate.
 */
package lib.api.model;

import java.io.Serializable;
import java.util.Date;

import lib.util.DataUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class Trip implements Serializable {

	/**
	 * Fixed version id for Java serialization; it must change if the field layout changes in a way
	 * older serialized trips cannot match.
	 */
	private static final long	serialVersionUID	= 1L;

	private int					id;
	private String				title;
	private boolean				publicity;
	private String				progress;
	private int					numUsers;
	private int					numPlaces;
	private int					numPhotos;
	private int					numCompletes;
	private int					likes;
	private Photo				icon;
	private boolean				flagged;
	private boolean				featured;
	private String				destination;
	private String				description;
	private User				creator;
	private Date					created;
	private boolean				canBeLiked;

	/**
	 * These key names are what the constructor reads; they are public, so other code can refer to
	 * the same names.
	 */
	public final static String	JSON_KEY_ID			= "id";
	public final static String	JSON_KEY_TITLE		= "title";
	public final static String	JSON_KEY_PUBLICITY	= "publicity";
	public final static String	JSON_KEY_PROGRESS	= "progress";
	public final static String	JSON_KEY_NUMUSERS	= "numUsers";
	public final static String	JSON_KEY_NUMPLACES	= "numPlaces";
	public final static String	JSON_KEY_NUMPHOTOS	= "numPhotos";
	public final static String	JSON_KEY_NUMCOMPLETES	= "numCompletes";
	public final static String	JSON_KEY_LIKES		= "likes";
	public final static String	JSON_KEY_ICON		= "icon";
	public final static String	JSON_KEY_FLAGGED	= "flagged";
	public final static String	JSON_KEY_FEATURED	= "featured";
	public final static String	JSON_KEY_DESTINATION	= "destination";
	public final static String	JSON_KEY_DESCRIPTION	= "description";
	public final static String	JSON_KEY_CREATOR	= "creator";
	public final static String	JSON_KEY_CREATED	= "created";
	public final static String	JSON_KEY_CANBELIKED	= "canBeLiked";
	public final static String	JSON_KEY_TRIP		= "trip";

	/**
	 * Each field checks has() before calling the getter, so a missing key falls back to a default
	 * instead of throwing. A key that is present but holds the wrong type still makes the getter
	 * throw JSONException.
	 */
	public Trip(JSONObject data) throws org.apache.http.impl.cookie.DateParseException, JSONException {
		super();

		// With no "id" key, getId() returns -1; for example, {"title":"X"} gives an id of -1 and a
		// title of "X".
		id = data.has(JSON_KEY_ID) ? data.getInt(JSON_KEY_ID) : -1;
		title = data.has(JSON_KEY_TITLE) ? data.getString(JSON_KEY_TITLE) : null;
		// Flags default to false, so a trip without "publicity" reports false from isPublicity().
		publicity = data.has(JSON_KEY_PUBLICITY) ? data.getBoolean(JSON_KEY_PUBLICITY) : false;
		progress = data.has(JSON_KEY_PROGRESS) ? data.getString(JSON_KEY_PROGRESS) : null;
		// Absent counts default to 0, so they cannot be told apart from counts the JSON gives as
		// zero.
		numUsers = data.has(JSON_KEY_NUMUSERS) ? data.getInt(JSON_KEY_NUMUSERS) : 0;
		numPlaces = data.has(JSON_KEY_NUMPLACES) ? data.getInt(JSON_KEY_NUMPLACES) : 0;
		numPhotos = data.has(JSON_KEY_NUMPHOTOS) ? data.getInt(JSON_KEY_NUMPHOTOS) : 0;
		numCompletes = data.has(JSON_KEY_NUMCOMPLETES) ? data.getInt(JSON_KEY_NUMCOMPLETES) : 0;
		likes = data.has(JSON_KEY_LIKES) ? data.getInt(JSON_KEY_LIKES) : 0;
		// icon is assigned only inside this branch, so it stays null when "icon" is absent;
		// callers of getIcon() must handle null.
		if (data.has(JSON_KEY_ICON)) {
			icon = new Photo(data.getJSONObject(JSON_KEY_ICON));
		}
		flagged = data.has(JSON_KEY_FLAGGED) ? data.getBoolean(JSON_KEY_FLAGGED) : false;
		featured = data.has(JSON_KEY_FEATURED) ? data.getBoolean(JSON_KEY_FEATURED) : false;
		destination = data.has(JSON_KEY_DESTINATION) ? data.getString(JSON_KEY_DESTINATION) : null;
		description = data.has(JSON_KEY_DESCRIPTION) ? data.getString(JSON_KEY_DESCRIPTION) : null;
		// The creator is parsed by the User constructor, whose date and JSON exceptions propagate
		// out of this constructor.
		if (data.has(JSON_KEY_CREATOR)) {
			creator = new User(data.getJSONObject(JSON_KEY_CREATOR));
		}
		// A present "created" string is handed to DataUtils.parseDate, and its DateParseException
		// is declared by this constructor.
		created = data.has(JSON_KEY_CREATED) ? DataUtils.parseDate(data.getString(JSON_KEY_CREATED)) : null;
		canBeLiked = data.has(JSON_KEY_CANBELIKED) ? data.getBoolean(JSON_KEY_CANBELIKED) : false;
	}

	public Date getCreated() {
		return created;
	}

	public User getCreator() {
		return creator;
	}

	public String getDescription() {
		return description;
	}

	public String getDestination() {
		return destination;
	}

	public Photo getIcon() {
		return icon;
	}

	public int getId() {
		return id;
	}

	public int getLikes() {
		return likes;
	}

	public int getNumCompletes() {
		return numCompletes;
	}

	public int getNumPhotos() {
		return numPhotos;
	}

	public int getNumPlaces() {
		return numPlaces;
	}

	public int getNumUsers() {
		return numUsers;
	}

	public String getProgress() {
		return progress;
	}

	public String getTitle() {
		return title;
	}

	public boolean isCanBeLiked() {
		return canBeLiked;
	}

	public boolean isFeatured() {
		return featured;
	}

	public boolean isFlagged() {
		return flagged;
	}

	public boolean isPublicity() {
		return publicity;
	}

}
