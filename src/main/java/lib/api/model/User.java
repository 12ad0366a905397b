/*
 * Parses a user profile from JSON into a Serializable value object with getters. Every top-level
 * key is optional: an absent key gives null. Nested objects such as the last check-in, last
 * review, photo and stats are built by their own constructors; stats uses the nested UserStats,
 * which requires all of its keys. Badge awards go through the nested BadgeAwardListParser, which
 * accepts one award object or an array of them. A gender string outside the Gender enum becomes
 * null rather than failing the parse.
 */
package lib.api.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lib.util.DataUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class User implements Serializable {

	private static final long	serialVersionUID	= 1L;

	private Date				birthday;
	/**
	 * A boxed Boolean keeps three states (absent, true, false), and isConfirmed() folds them down.
	 */
	private Boolean				confirmed;
	private String				connectedServices;
	private String				email;
	private String				fullName;
	private Gender				gender;
	private String				homeTown;
	private Date				joined;
	private Checkin				lastCheckin;
	private Review				lastReview;
	private Photo				photo;
	private UserStats			stats;
	private String				username;
	/**
	 * Holds the raw "badgeAwards" object; userBadges is the list parsed from it.
	 */
	private JSONObject			userBadgesObject;
	private List<Badge>			userBadges;

	public final static String	JSON_KEY_BADGEAWARDS	= "badgeAwards";
	public final static String	JSON_KEY_BIRTHDAY	= "birthday";
	public final static String	JSON_KEY_CONFIRMED	= "confirmed";
	public final static String	JSON_KEY_CONNECTEDSERVICES	= "connectedServices";
	public final static String	JSON_KEY_EMAIL		= "email";
	public final static String	JSON_KEY_FULLNAME	= "fullName";
	public final static String	JSON_KEY_GENDER		= "gender";
	public final static String	JSON_KEY_HOMETOWN	= "hometown";
	public final static String	JSON_KEY_JOINED		= "joined";
	public final static String	JSON_KEY_LASTCHECKIN	= "lastCheckin";
	public final static String	JSON_KEY_LASTREVIEW	= "lastReview";
	public final static String	JSON_KEY_PHOTO		= "photo";
	public final static String	JSON_KEY_STATS		= "stats";
	public final static String	JSON_KEY_USERNAME	= "username";

	/**
	 * Fields are filled in order, so an exception from a nested constructor or a date parse stops
	 * construction with the fields after it unread.
	 */
	public User(JSONObject data) throws org.apache.http.impl.cookie.DateParseException, JSONException {
		super();

		birthday = data.has(JSON_KEY_BIRTHDAY) ? DataUtils.parseDate(data.getString(JSON_KEY_BIRTHDAY)) : null;
		// The null branch gives the whole expression the type Boolean, so an absent key stores
		// null instead of false.
		confirmed = data.has(JSON_KEY_CONFIRMED) ? data.getBoolean(JSON_KEY_CONFIRMED) : null;
		connectedServices = data.has(JSON_KEY_CONNECTEDSERVICES) ? data.getString(JSON_KEY_CONNECTEDSERVICES) : null;
		email = data.has(JSON_KEY_EMAIL) ? data.getString(JSON_KEY_EMAIL) : null;
		fullName = data.has(JSON_KEY_FULLNAME) ? data.getString(JSON_KEY_FULLNAME) : null;
		try {
			// The string is upper-cased before matching, so "female" maps to FEMALE. A value such
			// as "other" makes valueOf throw IllegalArgumentException, which the catch turns into
			// null.
			gender = data.has(JSON_KEY_GENDER) ? Gender.valueOf(data.getString(JSON_KEY_GENDER).toUpperCase()) : null;
		} catch (IllegalArgumentException e) {
			gender = null;
		}
		joined = data.has(JSON_KEY_JOINED) ? DataUtils.parseDate(data.getString(JSON_KEY_JOINED)) : null;
		// Each nested object is built only when its key exists, and getJSONObject throws if the
		// key holds a non-object.
		lastCheckin = data.has(JSON_KEY_LASTCHECKIN) ? new Checkin(data.getJSONObject(JSON_KEY_LASTCHECKIN)) : null;
		lastReview = data.has(JSON_KEY_LASTREVIEW) ? new Review(data.getJSONObject(JSON_KEY_LASTREVIEW)) : null;
		photo = data.has(JSON_KEY_PHOTO) ? new Photo(data.getJSONObject(JSON_KEY_PHOTO)) : null;
		stats = data.has(JSON_KEY_STATS) ? new UserStats(data.getJSONObject(JSON_KEY_STATS)) : null;
		username = data.has(JSON_KEY_USERNAME) ? data.getString(JSON_KEY_USERNAME) : null;
		// "badgeAwards" must be a JSON object wrapping a "badgeaward" entry. The parser's data.get
		// throws JSONException if that inner key is missing, so {"badgeAwards":{}} aborts
		// construction.
		userBadgesObject = data.has(JSON_KEY_BADGEAWARDS) ? data.getJSONObject(JSON_KEY_BADGEAWARDS) : null;
		if (userBadgesObject != null) {
			// userBadges stays null when "badgeAwards" is absent, so getUserBadges() can return
			// null.
			userBadges = new BadgeAwardListParser(userBadgesObject).getBadges2();
		}
		// The JSON key is all lowercase "hometown", unlike the camel-cased field.
		homeTown = data.has(JSON_KEY_HOMETOWN) ? data.getString(JSON_KEY_HOMETOWN) : null;
	}

	public Date getBirthday() {
		return birthday;
	}

	public String getConnectedServices() {
		return connectedServices;
	}

	public String getEmail() {
		return email;
	}

	public String getFullName() {
		return fullName;
	}

	public Gender getGender() {
		return gender;
	}

	public String getHomeTown() {
		return homeTown;
	}

	public Date getJoined() {
		return joined;
	}

	public Checkin getLastCheckin() {
		return lastCheckin;
	}

	public Review getLastReview() {
		return lastReview;
	}

	public Photo getPhoto() {
		return photo;
	}

	public UserStats getStats() {
		return stats;
	}

	public List<Badge> getUserBadges() {
		return userBadges;
	}

	public String getUsername() {
		return username;
	}

	public boolean isConfirmed() {
		// "confirmed" is optional in the JSON; treat a missing value as not confirmed
		return confirmed != null && confirmed;
	}

	/**
	 * This is the only mutator; it replaces the parsed badge list with the caller's list
	 * reference.
	 */
	public void setUserBadges(List<Badge> userBadges) {
		this.userBadges = userBadges;
	}

	/**
	 * Holds a user's counters and level progress. Unlike the outer class, it has no defaults: each
	 * key is read with getInt and must be present and numeric.
	 */
	public static class UserStats implements Serializable {
		private static final long	serialVersionUID					= 1L;
		private int					badges;
		private int					checkins;
		private int					favorites;
		private int					followers;
		private int					following;
		private int					friends;
		private int					mayorships;
		private int					monthlyScore;
		private int					places;
		private int					reviews;
		private int					totalScore;
		private int					pointsToNextLevel;
		private int					currentLevelPoints;
		private int					currentLevel;
		public final static String	JSON_KEY_BADGES						= "badges";
		public final static String	JSON_KEY_CHECKINS					= "checkins";
		public final static String	JSON_KEY_CURRENTLEVELPOINTS			= "currentLevelPoints";
		/**
		 * The current level is stored under the key "level", not "currentLevel".
		 */
		public final static String	JSON_KEY_CURRENTLEVEL				= "level";
		public final static String	JSON_KEY_FAVORITES					= "favorites";
		public final static String	JSON_KEY_FOLLOWERS					= "followers";
		public final static String	JSON_KEY_FOLLOWING					= "following";
		public final static String	JSON_KEY_FRIENDS					= "friends";
		public final static String	JSON_KEY_MAYORSHIPS					= "mayorships";
		public final static String	JSON_KEY_MONTHLYSCORE				= "monthlyScore";
		public final static String	JSON_KEY_PLACES						= "places";
		public final static String	JSON_KEY_POINTSTONEXTLEVEL			= "pointsToNextLevel";											
		public final static String	JSON_KEY_REVIEWS					= "reviews";
		public final static String	JSON_KEY_TOTALSCORE					= "totalScore";

		/**
		 * A single missing key, such as no "reviews", makes getInt throw JSONException. That
		 * exception also aborts the enclosing User constructor, because User builds this object
		 * inline.
		 */
		public UserStats(JSONObject data) throws JSONException {
			super();

			badges = data.getInt(JSON_KEY_BADGES);
			checkins = data.getInt(JSON_KEY_CHECKINS);
			
			favorites = data.getInt(JSON_KEY_FAVORITES);
			followers = data.getInt(JSON_KEY_FOLLOWERS);
			following = data.getInt(JSON_KEY_FOLLOWING);
			friends = data.getInt(JSON_KEY_FRIENDS);
			mayorships = data.getInt(JSON_KEY_MAYORSHIPS);
			monthlyScore = data.getInt(JSON_KEY_MONTHLYSCORE);
			places = data.getInt(JSON_KEY_PLACES);
			reviews = data.getInt(JSON_KEY_REVIEWS);
			totalScore = data.getInt(JSON_KEY_TOTALSCORE);
			pointsToNextLevel = data.getInt(JSON_KEY_POINTSTONEXTLEVEL);
			currentLevelPoints = data.getInt(JSON_KEY_CURRENTLEVELPOINTS);
			currentLevel = data.getInt(JSON_KEY_CURRENTLEVEL);
			

		}

		public int getBadges() {
			return badges;
		}

		public int getCheckins() {
			return checkins;
		}

		
		public int getCurrentLevel() {
			return currentLevel;
		}
		

		/**
		 * @return the currentLevelPoints
		 */
		public int getCurrentLevelPoints() {
			return currentLevelPoints;
		}

		public int getFavorites() {
			return favorites;
		}

		public int getFollowers() {
			return followers;
		}

		public int getFollowing() {
			return following;
		}

		public int getFriends() {
			return friends;
		}

		public int getMayorships() {
			return mayorships;
		}

		public int getMonthlyScore() {
			return monthlyScore;
		}

		public int getPlaces() {
			return places;
		}

		
		/**
		 * @return the pointsToNextLevel
		 */
		public int getPointsToNextLevel() {
			return pointsToNextLevel;
		}
		
		public int getReviews() {
			return reviews;
		}

		public int getTotalScore() {
			return totalScore;
		}
	}

	/**
	 * Values are matched against the upper-cased "gender" string, so only these two names parse;
	 * anything else yields a null gender.
	 */
	public enum Gender {
		MALE, FEMALE
	}

	/**
	 * Applies the same single-or-array handling as BadgeAwardList; User's constructor uses it to
	 * fill userBadges.
	 */
	public static class BadgeAwardListParser {

		private ArrayList<Badge>	badges;

		public BadgeAwardListParser(JSONObject data) throws JSONException {
			// "badgeaward" is either a single object or an array of objects
			Object objects = data.get("badgeaward");
			JSONArray badge = null;
			// A lone object becomes a one-element array. Any other non-array value, such as a
			// string, fails the cast with ClassCastException.
			if (objects instanceof JSONObject) {
				JSONObject grouponObject = (JSONObject) objects;
				badge = new JSONArray();
				badge.put(grouponObject);
			} else
				badge = (JSONArray) objects;
			if (badge != null) {
				badges = new ArrayList<Badge>();
				// Each array element must be an object; getJSONObject(i) throws JSONException for
				// anything else.
				for (int i = 0; i < badge.length(); i++) {
					badges.add(new Badge(badge.getJSONObject(i)));
				}
			}
		}

		/**
		 * Returns the parser's own list instance, which User then stores directly as userBadges.
		 */
		public ArrayList<Badge> getBadges2() {
			return badges;
		}
	}
}
