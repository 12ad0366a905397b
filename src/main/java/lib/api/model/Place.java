/*
 * Models a place parsed from a JSON response, with nested types for its bookmark, address details,
 * properties, staff and statistics. The JSON constructor reads each top-level key only if present
 * and leaves the boxed field null otherwise. It hands nested objects down to Bookmark,
 * PlaceDetails and Photo, and PlaceDetails in turn builds Staff, Mayor, Property and Stats.
 * Several lists in the payload arrive either as an array or as a single object, and the parsers
 * accept both shapes. Getters that return primitives unbox these fields, so they need the key to
 * have been present.
 */
package lib.api.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.util.DataUtils;
import org.apache.http.impl.cookie.DateParseException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Place implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Maps the numeric subscriptionType code from the JSON to a constant; the codes are 1, 2 and 3
	 * in declaration order.
	 */
	public enum SubscriptionType {
		NONE(1), PRO(2), SPONSORED(3);

		/**
		 * Reverse lookup from code to constant, filled once from every constant in the static
		 * block below.
		 */
		private static final Map<Integer, SubscriptionType> byCode = new HashMap<Integer, SubscriptionType>();

		static {
			for (SubscriptionType s : EnumSet.allOf(SubscriptionType.class))
				byCode.put(s.getCode(), s);
		}

		/**
		 * Returns the constant for a code and falls back to NONE for any code not in the table, so
		 * it never returns null; e.g. get(2) gives PRO and get(7) gives NONE.
		 */
		public static SubscriptionType get(int code) {
			SubscriptionType s = byCode.get(code);
			if (s == null)
				s = NONE;
			return s;
		}

		private int code;

		private SubscriptionType(int code) {
			this.code = code;
		}

		public int getCode() {
			return this.code;
		}
	}

	public static final String JSON_KEY_ID = "id";
	public static final String JSON_KEY_ACCURACY = "accuracy";
	public static final String JSON_KEY_AVERAGERATING = "averageRating";
	public static final String JSON_KEY_BOOKMARK = "bookmark";

	public static final String JSON_KEY_BOOKMARK_ID = "id";

	public static final String JSON_KEY_CATEGORIES = "categories";
	public static final String JSON_KEY_DETAILS = "details";
	public static final String JSON_KEY_DISTANCE = "distance";
	public static final String JSON_KEY_ICON = "icon";
	public static final String JSON_KEY_LATITUDE = "latitude";
	public static final String JSON_KEY_LONGITUDE = "longitude";
	public static final String JSON_KEY_SUBSCRIPTIONTYPE = "subscriptionType";
	public static final String JSON_KEY_SUBTITLE = "subtitle";
	public static final String JSON_KEY_TITLE = "title";

	/**
	 * Key of the URL inside each attachment object; Review also uses it to read its image URLs.
	 */
	public static final String JSON_KEY_ATTACHMENT_URL = "url";

	/**
	 * The fields are boxed so that the JSON constructor can store null for every key the payload
	 * omits.
	 */
	private Integer id;
	private Integer accuracy;
	private Double averageRating;
	private Bookmark bookmark;

	private Integer bookmarkId;
	private Integer[] categories;
	private PlaceDetails details;
	private Double distance;
	private Photo icon;
	private Double latitude;
	private Double longitude;
	private SubscriptionType subscriptionType;
	private String subtitle;
	private String title;

	/**
	 * Set only by the field constructor; the JSON constructor leaves it null.
	 */
	private PlaceCategory category;

	/**
	 * Stores every argument as passed, including nulls and the caller's own categories array
	 * reference.
	 */
	public Place(Integer id, Integer accuracy, Double averageRating, Bookmark bookmark, Integer[] categories, PlaceDetails details, Double distance,
			Double latitude, Double longitude, SubscriptionType subscriptionType, String subtitle, String title, Photo icon, PlaceCategory category) {
		super();

		this.id = id;
		this.accuracy = accuracy;
		this.averageRating = averageRating;
		this.bookmark = bookmark;
		this.categories = categories;
		this.category = category;
		this.details = details;
		this.distance = distance;
		this.latitude = latitude;
		this.longitude = longitude;
		this.subscriptionType = subscriptionType;
		this.subtitle = subtitle;
		this.title = title;
		this.icon = icon;
	}

	/**
	 * Each key is read only when has() reports it, so a missing key gives a null field. A key that
	 * is present with the wrong type makes its getter throw JSONException, and PlaceDetails can
	 * also throw DateParseException. An unknown subscriptionType code becomes NONE through
	 * SubscriptionType.get, so only an absent key gives null there.
	 */
	public Place(JSONObject json) throws DateParseException, JSONException {
		// id
		this.id = json.has(JSON_KEY_ID) ? (Integer)json.getInt(JSON_KEY_ID) : null;

		// accuracy
		this.accuracy = json.has(JSON_KEY_ACCURACY) ? new Integer(json.getInt(JSON_KEY_ACCURACY)) : null;

		// averageRating
		this.averageRating = json.has(JSON_KEY_AVERAGERATING) ? new Double(json.getDouble(JSON_KEY_AVERAGERATING)) : null;

		// bookmark
		this.bookmark = json.has(JSON_KEY_BOOKMARK) ? new Bookmark(json.getJSONObject(JSON_KEY_BOOKMARK)) : null;

		// drop a null categories value before parsing
		if (json.toString().contains("\"categories\":null")) {
			// has() is true for a JSON null, and getJSONObject would then throw, so the key is
			// removed to make categories count as absent. The check scans the serialized text of
			// the whole object.
			json.remove("categories");
		}

		// categories

		JSONObject cat = json.has(JSON_KEY_CATEGORIES) ? json.getJSONObject(JSON_KEY_CATEGORIES) : null;
		// Only the ids are kept; e.g. {"category":[{"id":4},{"id":9}]} gives [4, 9].
		if (cat != null) {
			// category is either an array or a single object


			JSONArray catArray = cat.optJSONArray("category");
			if (catArray != null) {
				this.categories = new Integer[catArray.length()];
				for (int c = 0; c < catArray.length(); c++) {
					JSONObject ca = catArray.getJSONObject(c);
					this.categories[c] = new Integer(ca.getInt("id"));
				}
			} else {
				// Here category is a single object, e.g. {"category":{"id":4}}, which gives the
				// one-element array [4].
				JSONObject catObject = json.getJSONObject(JSON_KEY_CATEGORIES).optJSONObject("category");
				this.categories = new Integer[1];
				this.categories[0] = new Integer(catObject.getInt("id"));
			}
		}

		// details
		this.details = json.has(JSON_KEY_DETAILS) ? new PlaceDetails(json.getJSONObject(JSON_KEY_DETAILS)) : null;

		// distance
		this.distance = json.has(JSON_KEY_DISTANCE) ? (Double)json.getDouble(JSON_KEY_DISTANCE) : null;

		// latitude
		this.latitude = json.has(JSON_KEY_LATITUDE) ? (Double)json.getDouble(JSON_KEY_LATITUDE) : null;

		// longitude
		this.longitude = json.has(JSON_KEY_LONGITUDE) ? (Double)json.getDouble(JSON_KEY_LONGITUDE) : null;

		// subscriptionType
		this.subscriptionType = json.has(JSON_KEY_SUBSCRIPTIONTYPE) ? SubscriptionType.get(json.getInt(JSON_KEY_SUBSCRIPTIONTYPE)) : null;

		// subtitle
		this.subtitle = json.has(JSON_KEY_SUBTITLE) ? json.getString(JSON_KEY_SUBTITLE) : null;

		// title
		this.title = json.has(JSON_KEY_TITLE) ? json.getString(JSON_KEY_TITLE) : null;

		// icon
		this.icon = json.has(JSON_KEY_ICON) ? new Photo(json.getJSONObject(JSON_KEY_ICON)) : null;
	}

	/**
	 * Unboxes accuracy, so it throws NullPointerException when the JSON had no accuracy key. The
	 * same holds for getAverageRating, getId, getLatitude and getLongitude.
	 */
	public int getAccuracy() {
		return this.accuracy;
	}

	public double getAverageRating() {
		return this.averageRating;
	}

	public Bookmark getBookmark() {
		return bookmark;
	}

	public Integer getBookmarkId() {
		return bookmarkId;
	}

	public Integer[] getCategories() {
		return categories;
	}

	public PlaceCategory getCategory() {
		return this.category;

	}

	public PlaceDetails getDetails() {
		return this.details;
	}

	/**
	 * Unlike the coordinate getters, this returns the boxed value, so null means the payload had
	 * no distance.
	 */
	public Double getDistance() {
		return this.distance;
	}

	public Photo getIcon() {
		return this.icon;
	}

	public int getId() {
		return this.id;
	}

	public double getLatitude() {
		return this.latitude;
	}

	public double getLongitude() {
		return this.longitude;
	}

	public SubscriptionType getSubscriptionType() {
		return this.subscriptionType;
	}

	public String getSubtitle() {
		return this.subtitle;
	}

	public String getTitle() {
		return this.title;
	}

	/**
	 * Lets a caller assign or replace the id after construction, e.g. on a place built with a null
	 * id.
	 */
	public void setId(Integer id) {
		this.id = id;

	}

	/**
	 * Bookmark state attached to a place. JSON and date errors are caught inside its constructor,
	 * so a malformed bookmark can yield an object with some fields null.
	 */
	public static class Bookmark implements Serializable {
		private static final long serialVersionUID = 1L;

		public static final String JSON_KEY_ADDED = "added";
		public static final String JSON_KEY_BOOKMARK_ID = "id";

		public static final String JSON_KEY_ID = "id";
		public static final String JSON_KEY_PUSHACTIVE = "pushActive";
		public static final String JSON_KEY_UPDATED = "updated";

		private Date added;
		private Integer id;
		private String bookmarkId;
		private Boolean pushActive;
		private String updated;

		public Bookmark(JSONObject o) {
			try {

				try {
					// A date that DataUtils.parseDate rejects, or any other exception here, leaves
					// added null, and the remaining fields are still read.
					this.added = o.has(JSON_KEY_ADDED) ? DataUtils.parseDate(o.getString(JSON_KEY_ADDED)) : null;
				} catch (Exception e) {
					// an unparsable date leaves added unset
				}

				// The id is read as text and converted to Integer. A non-numeric value throws
				// NumberFormatException, which neither catch block handles, so it escapes the
				// constructor.
				this.id = o.has(JSON_KEY_ID) ? new Integer(o.getString(JSON_KEY_ID)) : null;
				
				// new Boolean(String) is true only for "true" in any letter case; any other text
				// gives false.
				this.pushActive = o.has(JSON_KEY_PUSHACTIVE) ? new Boolean(o.getString(JSON_KEY_PUSHACTIVE)) : null;

				this.updated = o.has(JSON_KEY_UPDATED) ? o.getString(JSON_KEY_UPDATED) : null;
				
				// Reads the same "id" key as the id field but keeps it as text.
				this.bookmarkId = o.has(JSON_KEY_BOOKMARK_ID) ? o.getString(JSON_KEY_BOOKMARK_ID) : null;

			} catch (JSONException e) {
				// A JSONException stops parsing at the failing key: fields read before it are
				// kept, and later ones stay null.
				e.printStackTrace();
			}

		}

		public Date getAdded() {
			return added;
		}

		/**
		 * Parses the stored text on every call; a bookmark without an id makes Integer.parseInt
		 * throw NumberFormatException.
		 */
		public Integer getBookmarkId() {
			return Integer.parseInt(bookmarkId);
		}

		public Integer getId() {
			return id;
		}

		public String getUpdated() {
			return updated;
		}

		public Boolean isPushActive() {
			return pushActive;
		}

	}

	/**
	 * Holds only a category id; a Place receives one only through its field constructor.
	 */
	public static class PlaceCategory implements Serializable {
		private static final long serialVersionUID = 1190922977330343746L;

		private Integer id;

		public PlaceCategory(Integer id) {
			super();
			this.id = id;
		}

		public Integer getId() {
			return id;
		}

	}

	/**
	 * Address, contact, gallery, staff, property and statistics data of a place, read from its
	 * details object.
	 */
	public static class PlaceDetails implements Serializable {
		private static final long serialVersionUID = 1L;
		public static final String JSON_KEY_ADMINISTRATIVEAREA = "administrativeArea";
		public static final String JSON_KEY_ATTACHMENT = "attachment";
		public static final String JSON_KEY_COUNTRY = "country";
		public static final String JSON_KEY_COUNTRYCODE = "countryCode";
		public static final String JSON_KEY_DESCRIPTION = "description";
		public static final String JSON_KEY_GALLERY = "gallery";
		public static final String JSON_KEY_LOCALITY = "locality";
		public static final String JSON_KEY_PEOPLE = "people";
		public static final String JSON_KEY_PHONE = "phone";
		public static final String JSON_KEY_PLACEID = "placeId";
		public static final String JSON_KEY_PROP = "prop";
		public static final String JSON_KEY_PROPS = "props";
		public static final String JSON_KEY_STATS = "stats";
		public static final String JSON_KEY_SUBLOCALITY = "subLocality";
		public static final String JSON_KEY_SUBTHOROUGHFARE = "subThoroughfare";
		public static final String JSON_KEY_THOROUGHFARE = "thoroughfare";
		public static final String JSON_KEY_WEBSITE = "website";

		private String administrativeArea;
		private String country;
		private String countryCode;
		private String description;
		private List<Photo> images;
		private String locality;
		private Staff people;
		private String phone;
		private String phone2;
		private int placeId;
		/**
		 * Keyed by each Property's key. The JSON constructor always starts it empty, and the field
		 * constructor replaces it with its argument.
		 */
		private HashMap<String, Property> props;
		private Stats stats;
		private String subLocality;
		private String subThoroughFare;
		/**
		 * The field constructor sets both fields, thoroughFare from its thoroughfare parameter and
		 * thoroughfare from its last parameter. The JSON constructor sets only thoroughFare, from
		 * the thoroughfare key.
		 */
		private String thoroughFare;
		private String thoroughfare;

		private String website;

		/**
		 * Assigns every argument as passed; the empty props map created first is replaced by the
		 * props argument, which may be null.
		 */
		public PlaceDetails(String administrativeArea, String country, String countryCode, String description, List<Photo> images, Staff people, String locality,
				String phone, String phone2, int placeId, HashMap<String, Property> props, Stats stats, String subLocality, String subThoroughfare,
				String thoroughfare, String website, String thoroughFare) {
			super();

			this.props = new HashMap<String, Property>();

			this.administrativeArea = administrativeArea;
			this.country = country;
			this.countryCode = countryCode;
			this.description = description;
			this.images = images;
			this.people = people;
			this.locality = locality;
			this.phone = phone;
			this.phone2 = phone2;
			this.placeId = placeId;
			this.props = props;
			this.stats = stats;
			this.subLocality = subLocality;
			this.subThoroughFare = subThoroughfare;
			this.thoroughFare = thoroughfare;
			this.website = website;
			this.thoroughfare = thoroughFare;
		}

		/**
		 * Optional string keys become null when absent and placeId becomes 0. The props object and
		 * its prop entry are required, and a missing one throws JSONException.
		 */
		public PlaceDetails(JSONObject json) throws DateParseException, JSONException {
			this.props = new HashMap<String, Property>();
			this.administrativeArea = json.has(JSON_KEY_ADMINISTRATIVEAREA) ? json.getString(JSON_KEY_ADMINISTRATIVEAREA) : null;
			this.country = json.has(JSON_KEY_COUNTRY) ? json.getString(JSON_KEY_COUNTRY) : null;
			this.countryCode = json.has(JSON_KEY_COUNTRYCODE) ? json.getString(JSON_KEY_COUNTRYCODE) : null;
			this.description = json.has(JSON_KEY_DESCRIPTION) ? json.getString(JSON_KEY_DESCRIPTION) : null;
			JSONObject gallery = json.has(JSON_KEY_GALLERY) ? json.getJSONObject(JSON_KEY_GALLERY) : null;
			if (gallery != null) {
				// attachment may be an array of photo objects or a single photo object, and both
				// give a list; any other type leaves an empty list. Without a gallery or
				// attachment, images stays null.
				Object att = gallery.has(JSON_KEY_ATTACHMENT) ? gallery.get(JSON_KEY_ATTACHMENT) : null;
				if (att != null) {
					this.images = new ArrayList<Photo>();
					if (att instanceof JSONArray) {
						JSONArray array = (JSONArray)att;
						for (int z = 0; z < array.length(); z++) {
							this.images.add(new Photo(array.getJSONObject(z)));
						}
					} else if (att instanceof JSONObject) {
						this.images.add(new Photo((JSONObject)att));
					}
				}
			}
			this.locality = json.has(JSON_KEY_LOCALITY) ? json.getString(JSON_KEY_LOCALITY) : null;
			this.phone = json.has(JSON_KEY_PHONE) ? json.getString(JSON_KEY_PHONE) : null;
			// The alternate number comes from the phoneAlt key, which has no constant.
			this.phone2 = json.has("phoneAlt") ? json.getString("phoneAlt") : null;
			// 0 marks a missing placeId, since the field is a primitive int.
			this.placeId = json.has(JSON_KEY_PLACEID) ? json.getInt(JSON_KEY_PLACEID) : 0;
			this.people = json.has(JSON_KEY_PEOPLE) ? new Staff(json.getJSONObject(JSON_KEY_PEOPLE)) : null;

			// prop is either an array or a single object
			JSONObject jsonPros = json.getJSONObject(JSON_KEY_PROPS);

			if (jsonPros != null) {
				// get throws JSONException when prop is absent, so a details object without it
				// fails the whole parse.
				Object prop = jsonPros.get(this.JSON_KEY_PROP);
				if (prop != null) {
					// if there are more props
					if (prop instanceof JSONArray) {
						JSONArray props = jsonPros.getJSONArray(this.JSON_KEY_PROP);
						for (int z = 0; z < props.length(); z++) {
							Property po = new Property(props.getJSONObject(z));
							// Properties sharing a key overwrite each other, so the last one in
							// the array wins; e.g. two entries keyed openNow leave only the
							// second.
							this.props.put(po.getKey(), po);
						}
					} else {
						JSONObject props = jsonPros.getJSONObject(this.JSON_KEY_PROP);
						Property po = new Property(props);
						this.props.put(po.getKey(), po);
					}
				}
			}

			// When the stats key is present, Stats requires all four of its counters.
			this.stats = json.has(JSON_KEY_STATS) ? new Stats(json.getJSONObject(JSON_KEY_STATS)) : null;
			this.subLocality = json.has(JSON_KEY_SUBLOCALITY) ? json.getString(JSON_KEY_SUBLOCALITY) : null;
			this.subThoroughFare = json.has(JSON_KEY_SUBTHOROUGHFARE) ? json.getString(JSON_KEY_SUBTHOROUGHFARE) : null;
			this.thoroughFare = json.has(JSON_KEY_THOROUGHFARE) ? json.getString(JSON_KEY_THOROUGHFARE) : null;
			this.website = json.has(JSON_KEY_WEBSITE) ? json.getString(JSON_KEY_WEBSITE) : null;

		}

		public String getAdministrativeArea() {
			return this.administrativeArea;
		}

		public String getCountry() {
			return this.country;
		}

		public String getCountryCode() {
			return this.countryCode;
		}

		public String getDescription() {
			return this.description;
		}

		public List<Photo> getImages() {
			return this.images;
		}

		public String getLocality() {
			return this.locality;
		}

		public Staff getPeople() {
			return this.people;
		}

		public String getPhone() {
			return this.phone;
		}

		public String getPhone2() {
			return this.phone2;
		}

		public int getPlaceId() {
			return this.placeId;
		}

		public HashMap<String, Property> getProps() {
			return this.props;
		}

		public Stats getStats() {
			return this.stats;
		}

		public String getSubLocality() {
			return this.subLocality;
		}

		public String getSubThoroughFare() {
			return this.subThoroughFare;
		}

		public String getThoroughFare() {
			return this.thoroughFare;
		}

		public String getThoroughfare() {
			return this.thoroughfare;
		}

		public String getWebsite() {
			return this.website;
		}

		/**
		 * One key, name, type and value entry from the props list; all four values are kept as
		 * strings.
		 */
		public static class Property implements Serializable {
			/**
			 * Known boolean property keys; get maps a key string such as "takeout" to its
			 * constant.
			 */
			public enum Attribute {
				DELIVERS("delivers", "boolean"), TAKES_RESERVATION("takesReservation", "boolean"), WAITER_SERVICE("waiterService", "boolean"), TAKE_OUT("takeout",
						"boolean"), GOOD_FOR_KIDS("goodForKids", "boolean"), ACCEPTS_CREDIT_CARDS("acceptCreditCards", "boolean"), OUTDOOR_SEATING("outdoorSeating",
						"boolean"), WHEELCHAIR_ACCESSIBLE("wheelchairAccessible", "boolean"), SMOKING("smoking", "boolean"), PETS("pets", "boolean"), WLAN("wlan",
						"boolean"), GOVERNMENT_REGISTERED("governmentRegistered", "boolean"), ALCOHOL("alcohol", "boolean");

				private static final Map<String, Attribute> byName = new HashMap<String, Attribute>();
				static {
					for (Attribute a : EnumSet.allOf(Attribute.class))
						byName.put(a.toString(), a);
				}

				/**
				 * Looks up a constant by the JSON key name that toString returns, e.g.
				 * "goodForKids" gives GOOD_FOR_KIDS; an unknown key returns null.
				 */
				public static Attribute get(String attribute) {
					return byName.get(attribute);
				}

				private String name;

				/**
				 * Value type of the attribute; every declared constant uses "boolean".
				 */
				private String type;

				private Attribute(String name, String type) {
					this.name = name;
					this.type = type;
				}

				public String getType() {
					return type;
				}

				/**
				 * Returns the JSON key name rather than the constant name, and the byName table
				 * relies on this.
				 */
				@Override
				public String toString() {
					return this.name;
				}
			}

			private static final long serialVersionUID = 1L;

			public static final String JSON_KEY_KEY = "key";
			public static final String KEY_AVGPRICE = "avgPrice";
			public static final String JSON_KEY_NAME = "name";
			public static final String KEY_OPENINGHOURS = "openingHours";

			public static final String KEY_OPENNOW = "openNow";
			public static final String JSON_KEY_TYPE = "type";
			public static final String JSON_KEY_VALUE = "value";
			private String key;
			private String name;
			private String type;
			private String value;

			/**
			 * All four keys are required; any missing one throws JSONException and so fails the
			 * enclosing PlaceDetails parse.
			 */
			public Property(JSONObject json) throws JSONException {
				this.key = json.getString(JSON_KEY_KEY);
				this.name = json.getString(JSON_KEY_NAME);
				this.type = json.getString(JSON_KEY_TYPE);
				this.value = json.getString(JSON_KEY_VALUE);
			}

			public String getKey() {
				return this.key;
			}

			public String getName() {
				return this.name;
			}

			public String getType() {
				return this.type;
			}

			public String getValue() {
				return this.value;
			}
		}

		/**
		 * People tied to a place: an optional mayor and an optional founder, each null when
		 * absent.
		 */
		public static class Staff implements Serializable {
			private static final long serialVersionUID = 1L;

			public static final String JSON_KEY_FOUNDER = "founder";
			public static final String JSON_KEY_MAYOR = "mayor";
			private Mayor mayor;

			private User founder;

			public Staff(JSONObject json) throws DateParseException, JSONException {
				this.mayor = json.has(JSON_KEY_MAYOR) ? new Mayor(json.getJSONObject(JSON_KEY_MAYOR)) : null;
				this.founder = json.has(JSON_KEY_FOUNDER) ? new User(json.getJSONObject(JSON_KEY_FOUNDER)) : null;
			}

			public User getFounder() {
				return founder;
			}

			public Mayor getMayor() {
				return mayor;
			}

			public static class Mayor implements Serializable {
				private static final long serialVersionUID = 1L;

				public static final String JSON_KEY_CHECKINS = "checkins";
				public static final String JSON_KEY_MAYORSINCE = "mayorSince";
				public static final String JSON_KEY_MAYOR_SINCE = "mayorSince";
				public static final String JSON_KEY_MESSAGE = "message";
				public static final String JSON_KEY_PHOTO = "url";
				public static final String JSON_KEY_USER = "user";

				private Integer checkins;
				private Date mayorSince;
				private User user;
				private String message;
				private String photo_url;
				
				/**
				 * mayorSince goes through DataUtils.parseDate, and a DateParseException from it
				 * propagates up through Staff and PlaceDetails to Place.
				 */
				public Mayor(JSONObject json) throws DateParseException, JSONException {
					this.checkins = json.has(JSON_KEY_CHECKINS) ? new Integer(json.getInt(JSON_KEY_CHECKINS)) : null;
					this.mayorSince = json.has(JSON_KEY_MAYORSINCE) ? DataUtils.parseDate(json.getString(JSON_KEY_MAYORSINCE)) : null;
					this.user = json.has(JSON_KEY_USER) ? new User(json.getJSONObject(JSON_KEY_USER)) : null;
					this.message = json.has(JSON_KEY_MESSAGE) ? json.getString(JSON_KEY_MESSAGE) : null;
					// the photo url sits inside the user object
					if (json.getJSONObject(JSON_KEY_USER).has("photo")){
						this.photo_url = json.getJSONObject(JSON_KEY_USER).getJSONObject("photo").has("url") ? json.getJSONObject("user").getJSONObject("photo").getString("url") : null;
					}
				}

				public Integer getCheckins() {
					return this.checkins;
				}

				public Date getMayorSince() {
					return this.mayorSince;
				}

				public String getMessage() {
					return this.message;
				}

				public String getPhoto() {
					return this.photo_url;
				}

				public User getUser() {
					return this.user;
				}
			}
		}

		/**
		 * Counters for a place; all four keys are required and read as ints.
		 */
		public static class Stats implements Serializable {
			private static final long serialVersionUID = 1L;
			public static final String JSON_KEY_CHECKINS = "checkins";
			public static final String JSON_KEY_CLAIMS = "claims";
			public static final String JSON_KEY_REVIEWS = "reviews";
			public static final String JSON_KEY_UNIQUECHECKINS = "uniqueCheckins";
			private int checkins;
			private int claims;
			private int reviews;
			private int uniqueCheckins;

			public Stats(JSONObject json) throws JSONException {
				this.checkins = json.getInt(JSON_KEY_CHECKINS);
				this.claims = json.getInt(JSON_KEY_CLAIMS);
				this.reviews = json.getInt(JSON_KEY_REVIEWS);
				this.uniqueCheckins = json.getInt(JSON_KEY_UNIQUECHECKINS);
			}

			public int getCheckins() {
				return this.checkins;
			}

			public int getClaims() {
				return this.claims;
			}

			public int getReviews() {
				return this.reviews;
			}

			public int getUniqueCheckins() {
				return this.uniqueCheckins;
			}
		}
	}
}
