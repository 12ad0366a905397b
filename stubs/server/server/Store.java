package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * Stand-in of the app's REST server, part 1: the data it holds (seeded from seed.json beside this
 * file), the rules that derive counts, mayors, scores and badges from it, and the JSON shapes the
 * app's lib.api.model parsers read.
 */
class Store {
	static final TimeZone ZONE = TimeZone.getTimeZone("GMT+08:00");
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().registerTypeAdapter(Date.class,
			(JsonDeserializer<Date>) (json, type, ctx) -> parseDate(json.getAsString())).create();

	static class User { int id; String username, password, email, fullName, gender, hometown, fbId, photo, cover; Date birthday, joined; boolean confirmed = true; }
	static class Category { int id, parent; String name, name_zh_TW, sortString; }
	static class Place {
		int id, subscriptionType = 1, claims; Integer creator, icon; Date created; double latitude, longitude; int[] categories = {};
		String title, subtitle, description, phone, phoneAlt, website, thoroughfare, subThoroughfare, locality, subLocality, administrativeArea, country, countryCode;
		List<Map<String, String>> props = new ArrayList<>();
	}
	static class Image { int id; Integer place, owner; String caption; Date created; Set<Integer> likes = new HashSet<>(), flags = new HashSet<>(); transient byte[] data; }
	static class Checkin { int id, place, user; Integer image; String text; Date time; }
	static class Review { int id, place, user, rating, price; String text; Date published; List<Integer> images = new ArrayList<>(); Set<Integer> likes = new HashSet<>(); }
	static class Bookmark { int id, user, place; Date added; }
	static class Trip { int id, creator; Integer icon; String title, destination, description; boolean publicity = true, featured; Date created; int[] places = {}; Map<Integer, Date> started = new HashMap<>(); }
	static class Badge { int id, column, row, count; String name, description, rule; }
	static class Award { int user, badge, place; Date awarded; }
	static class Note { int id, user, actor, type, itemId; String message; Date date; boolean read; }
	static class Report { int id, place, user; String type, message; Date date; }
	static class FbUser { String id, name, email, gender, birthday, hometown, username, link; List<String> friends = new ArrayList<>(); List<Map<String, String>> accounts = new ArrayList<>(); }
	static class Mayor { User user; int checkins; Date since; }

	List<User> users; List<Category> categories; List<Place> places; List<Image> images; List<Checkin> checkins; List<Review> reviews;
	List<Bookmark> bookmarks; List<int[]> follows; List<Trip> trips; List<Badge> badges; List<Award> awards; List<Note> notifications;
	List<Report> reports = new ArrayList<>(); List<FbUser> facebook; List<JsonObject> posts;

	transient String base;
	transient int seq = 1000;
	/** session id (sId) to user id, and when it runs out */
	transient Map<String, Integer> sessions = new HashMap<>();
	transient Map<String, Date> expiries = new HashMap<>();
	/** Facebook access token to Facebook user id */
	transient Map<String, String> fbTokens = new HashMap<>();
	transient List<Map<String, String>> fbPosts = new ArrayList<>();

	static Store load(String base) throws java.io.IOException {
		String text = new String(Files.readAllBytes(Paths.get("stubs/server/server/seed.json")), StandardCharsets.UTF_8);
		Store s = GSON.fromJson(text.replace("{base}", base), Store.class);
		s.base = base;
		return s;
	}

	// dates: sent as 2024-01-01T10:00:00.000+0800; read in the forms the app and Facebook send
	static final String[] DATE_FORMS = { "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd HH:mm:ss", "yyyy-M-d", "MM/dd/yyyy" };

	static Date parseDate(String s) {
		if (s == null || s.isEmpty())
			return null;
		for (String form : DATE_FORMS) {
			SimpleDateFormat f = new SimpleDateFormat(form);
			f.setTimeZone(ZONE);
			f.setLenient(false);
			try {
				return f.parse(s);
			} catch (ParseException e) {
			}
		}
		return null;
	}

	static String fmt(Date d, String form) {
		if (d == null)
			return null;
		SimpleDateFormat f = new SimpleDateFormat(form);
		f.setTimeZone(ZONE);
		return f.format(d);
	}

	static String fmt(Date d) {
		return fmt(d, DATE_FORMS[0]);
	}

	static Date monthStart() {
		Calendar c = Calendar.getInstance(ZONE);
		c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), 1, 0, 0, 0);
		return c.getTime();
	}

	/** A JSON object from key, value pairs; null values are left out. */
	static Map<String, Object> m(Object... kv) {
		Map<String, Object> j = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2)
			if (kv[i + 1] != null)
				j.put((String) kv[i], kv[i + 1]);
		return j;
	}

	int next() {
		return ++seq;
	}

	String imageUrl(int id) {
		return base + "images/" + id + ".png";
	}

	// look-ups

	User user(Integer id) {
		for (User u : users)
			if (id != null && u.id == id)
				return u;
		return null;
	}

	User user(String name) {
		for (User u : users)
			if (u.username.equalsIgnoreCase(name) || (u.email != null && u.email.equalsIgnoreCase(name)))
				return u;
		return null;
	}

	User fbOwner(String fbId) {
		for (User u : users)
			if (fbId != null && fbId.equals(u.fbId))
				return u;
		return null;
	}

	Place place(int id) {
		for (Place p : places)
			if (p.id == id)
				return p;
		return null;
	}

	Image image(int id) {
		for (Image i : images)
			if (i.id == id)
				return i;
		return null;
	}

	Trip trip(int id) {
		for (Trip t : trips)
			if (t.id == id)
				return t;
		return null;
	}

	Badge badge(int id) {
		for (Badge b : badges)
			if (b.id == id)
				return b;
		return null;
	}

	Bookmark bookmark(User u, int place) {
		for (Bookmark b : bookmarks)
			if (u != null && b.user == u.id && b.place == place)
				return b;
		return null;
	}

	boolean follows(int from, int to) {
		for (int[] f : follows)
			if (f[0] == from && f[1] == to)
				return true;
		return false;
	}

	FbUser fbUser(String id) {
		for (FbUser f : facebook)
			if (f.id.equals(id) || id.equals(f.username))
				return f;
		return null;
	}

	/** The Facebook user a token belongs to; a token not seen before is the device's Facebook user (the first one). */
	FbUser fbUserOfToken(String token) {
		FbUser f = fbUser(token == null ? "" : fbTokens.getOrDefault(token, ""));
		return f != null ? f : facebook.get(0);
	}

	List<Checkin> checkinsAt(int place) {
		List<Checkin> l = new ArrayList<>();
		for (Checkin c : checkins)
			if (c.place == place)
				l.add(c);
		l.sort((a, b) -> a.time.compareTo(b.time));
		return l;
	}

	List<Review> reviewsAt(int place) {
		List<Review> l = new ArrayList<>();
		for (Review r : reviews)
			if (r.place == place)
				l.add(r);
		return l;
	}

	/** The mayor is who first got more check-ins at the place than anyone before. */
	Mayor mayor(int place) {
		Map<Integer, Integer> counts = new HashMap<>();
		Mayor m = null;
		for (Checkin c : checkinsAt(place)) {
			int n = counts.merge(c.user, 1, Integer::sum);
			if (m == null || n > m.checkins) {
				if (m == null || m.user.id != c.user) {
					m = new Mayor();
					m.user = user(c.user);
					m.since = c.time;
				}
				m.checkins = n;
			}
		}
		return m;
	}

	static boolean after(Date d, Date from) {
		return from == null || (d != null && !d.before(from));
	}

	/** How much of a kind of thing a user has (since a date, where the things are dated). */
	int count(String kind, User u, Date from) {
		int n = 0;
		Set<Integer> seen = new HashSet<>();
		switch (kind) {
		case "checkins":
		case "places":
			for (Checkin c : checkins)
				if (c.user == u.id && after(c.time, from) && (kind.equals("checkins") || seen.add(c.place)))
					n++;
			return n;
		case "reviews":
		case "review_likes":
			for (Review r : reviews)
				if (r.user == u.id && after(r.published, from))
					n += kind.equals("reviews") ? 1 : r.likes.size();
			return n;
		case "photos":
		case "image_likes":
			for (Image i : images)
				if (i.owner != null && i.owner == u.id && i.place != null && after(i.created, from))
					n += kind.equals("photos") ? 1 : i.likes.size();
			return n;
		case "mayorships":
		case "mayors":
			for (Place p : places) {
				Mayor m = mayor(p.id);
				if (m != null && m.user.id == u.id)
					n++;
			}
			return n;
		case "reports":
			for (Report r : reports)
				if (r.user == u.id && after(r.date, from))
					n++;
			return n;
		case "created":
		case "new_places":
			for (Place p : places)
				if (p.creator != null && p.creator == u.id && after(p.created, from))
					n++;
			return n;
		case "score":
			return 5 * count("checkins", u, from) + 10 * count("reviews", u, from) + 2 * count("photos", u, from)
					+ 5 * count("reports", u, from) + 10 * count("created", u, from);
		}
		return -1;
	}

	/** Awards the badges whose rule the user now meets, at the given place; returns them. */
	List<Badge> award(User u, int place) {
		List<Badge> won = new ArrayList<>();
		for (Badge b : badges) {
			boolean has = false;
			for (Award a : awards)
				has |= a.user == u.id && a.badge == b.id;
			if (!has && count(b.rule, u, null) >= b.count) {
				Award a = new Award();
				a.user = u.id;
				a.badge = b.id;
				a.place = place;
				a.awarded = new Date();
				awards.add(a);
				won.add(b);
			}
		}
		return won;
	}

	/** The reward block of a check-in, review or report reply. */
	Map<String, Object> reward(User u, int place, int points, String details) {
		List<Object> won = new ArrayList<>();
		for (Badge b : award(u, place))
			won.add(badgeView(b));
		return m("badges", won.isEmpty() ? null : m("badge", won), "scoring", m("score", List.of(m("points", points, "details", details))));
	}

	void notify(int to, User actor, int type, int itemId, String message) {
		if (actor != null && actor.id == to)
			return;
		Note n = new Note();
		n.id = next();
		n.user = to;
		n.actor = actor == null ? 0 : actor.id;
		n.type = type;
		n.itemId = itemId;
		n.message = message;
		n.date = new Date();
		notifications.add(n);
	}

	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	double averageRating(int place) {
		double sum = 0;
		int n = 0;
		for (Review r : reviewsAt(place))
			if (r.rating > 0) {
				sum += r.rating;
				n++;
			}
		return n == 0 ? 0 : Math.round(sum / n * 10) / 10.0;
	}

	/** The average of the prices reviewers gave, else the place's own avgPrice, else 0. */
	int averagePrice(int place) {
		int sum = 0, n = 0;
		for (Review r : reviewsAt(place))
			if (r.price > 0) {
				sum += r.price;
				n++;
			}
		if (n > 0)
			return sum / n;
		for (Map<String, String> prop : place(place).props)
			if ("avgPrice".equals(prop.get("key")))
				return Integer.parseInt(prop.get("value"));
		return 0;
	}

	String address(Place p) {
		StringBuilder sb = new StringBuilder();
		for (String s : new String[] { p.country, p.administrativeArea, p.locality, p.subLocality, p.thoroughfare, p.subThoroughfare })
			if (s != null)
				sb.append(s);
		return sb.toString();
	}

	// the JSON shapes the app reads

	Map<String, Object> userRef(User u) {
		return u == null ? null : m("username", u.username, "fullName", u.fullName, "photo", u.photo == null ? null : m("url", u.photo));
	}

	Map<String, Object> userView(User u, User viewer) {
		Map<String, Object> j = userRef(u);
		int total = count("score", u, null);
		List<Object> awarded = new ArrayList<>();
		for (Award a : awards)
			if (a.user == u.id)
				awarded.add(awardView(a));
		Checkin last = null;
		for (Checkin c : checkins)
			if (c.user == u.id && (last == null || c.time.after(last.time)))
				last = c;
		Review lastReview = null;
		for (Review r : reviews)
			if (r.user == u.id && (lastReview == null || r.published.after(lastReview.published)))
				lastReview = r;
		int followers = 0, following = 0, friends = 0, favorites = 0;
		for (int[] f : follows) {
			followers += f[1] == u.id ? 1 : 0;
			following += f[0] == u.id ? 1 : 0;
			friends += f[0] == u.id && follows(f[1], f[0]) ? 1 : 0;
		}
		for (Bookmark b : bookmarks)
			favorites += b.user == u.id ? 1 : 0;
		j.putAll(m("email", viewer != null && viewer.id == u.id ? u.email : null, "gender", u.gender, "birthday", fmt(u.birthday, "yyyy-MM-dd"),
				"joined", fmt(u.joined), "hometown", u.hometown, "confirmed", u.confirmed, "connectedServices", u.fbId != null ? "facebook" : "",
				"coverPhoto", u.cover == null ? null : m("url", u.cover),
				"stats", m("badges", awarded.size(), "checkins", count("checkins", u, null), "favorites", favorites, "followers", followers,
						"following", following, "friends", friends, "mayorships", count("mayorships", u, null), "monthlyScore", count("score", u, monthStart()),
						"places", count("places", u, null), "reviews", count("reviews", u, null), "totalScore", total,
						"pointsToNextLevel", 100 - total % 100, "currentLevelPoints", total % 100, "level", total / 100 + 1),
				"lastCheckin", last == null ? null : checkinView(last, viewer), "lastReview", lastReview == null ? null : reviewView(lastReview, viewer),
				"badgeAwards", m("badgeaward", awarded)));
		return j;
	}

	Map<String, Object> photoView(Image i, User viewer) {
		return m("id", i.id, "url", imageUrl(i.id), "width", 64, "height", 64, "likes", i.likes.size(), "flags", i.flags.size(),
				"name", i.id + ".png", "caption", i.caption, "canBeLiked", viewer == null || !i.likes.contains(viewer.id),
				"canBeFlagged", viewer == null || !i.flags.contains(viewer.id));
	}

	Map<String, Object> placeView(Place p, User viewer, double[] origin) {
		List<Object> cats = new ArrayList<>(), props = new ArrayList<>(), gallery = new ArrayList<>();
		for (int c : p.categories)
			cats.add(m("id", c));
		int price = averagePrice(p.id);
		for (Map<String, String> prop : p.props)
			if (!"avgPrice".equals(prop.get("key")))
				props.add(prop);
		if (price > 0)
			props.add(m("key", "avgPrice", "name", "Average price", "type", "int", "value", String.valueOf(price)));
		for (Image i : images)
			if (i.place != null && i.place == p.id)
				gallery.add(photoView(i, viewer));
		Set<Integer> visitors = new HashSet<>();
		List<Checkin> visits = checkinsAt(p.id);
		for (Checkin c : visits)
			visitors.add(c.user);
		Mayor mayor = mayor(p.id);
		Bookmark b = bookmark(viewer, p.id);
		Image icon = p.icon == null ? null : image(p.icon);
		return m("id", p.id, "title", p.title, "subtitle", p.subtitle, "latitude", p.latitude, "longitude", p.longitude,
				"averageRating", averageRating(p.id), "subscriptionType", p.subscriptionType, "icon", icon == null ? null : photoView(icon, viewer),
				"categories", m("category", cats), "distance", origin == null ? null : distance(origin[0], origin[1], p.latitude, p.longitude),
				"bookmark", b == null ? null : m("id", String.valueOf(b.id), "added", fmt(b.added), "pushActive", "false"),
				"details", m("placeId", p.id, "description", p.description, "phone", p.phone, "phoneAlt", p.phoneAlt, "website", p.website,
						"thoroughfare", p.thoroughfare, "subThoroughfare", p.subThoroughfare, "locality", p.locality, "subLocality", p.subLocality,
						"administrativeArea", p.administrativeArea, "country", p.country, "countryCode", p.countryCode,
						"props", m("prop", props), "stats", m("checkins", visits.size(), "claims", p.claims, "reviews", reviewsAt(p.id).size(), "uniqueCheckins", visitors.size()),
						"people", m("mayor", mayor == null ? null : m("user", userRef(mayor.user), "checkins", mayor.checkins, "mayorSince", fmt(mayor.since)),
								"founder", userRef(p.creator == null ? null : user(p.creator))),
						"gallery", gallery.isEmpty() ? null : m("attachment", gallery)));
	}

	Map<String, Object> checkinView(Checkin c, User viewer) {
		return m("id", c.id, "text", c.text, "time", fmt(c.time), "place", placeView(place(c.place), viewer, null), "user", userRef(user(c.user)),
				"image", c.image == null ? null : m("id", c.image, "url", imageUrl(c.image)));
	}

	Map<String, Object> reviewView(Review r, User viewer) {
		List<Object> att = new ArrayList<>();
		for (int i : r.images)
			att.add(m("id", i, "url", imageUrl(i)));
		return m("id", r.id, "text", r.text, "published", fmt(r.published), "rating", r.rating, "price", r.price, "numberOfLikes", r.likes.size(),
				"canBeLiked", viewer == null || !r.likes.contains(viewer.id), "place", placeView(place(r.place), viewer, null),
				"user", userRef(user(r.user)), "images", att.isEmpty() ? null : m("attachment", att));
	}

	Map<String, Object> badgeView(Badge b) {
		return m("id", b.id, "name", b.name, "description", b.description, "column", b.column, "row", b.row, "icon", m("url", base + "images/badge-" + b.id + ".png"));
	}

	Map<String, Object> awardView(Award a) {
		Badge b = badge(a.badge);
		return m("badge", m("id", String.valueOf(b.id), "name", b.name, "description", b.description, "icon", m("url", base + "images/badge-" + b.id + ".png")),
				"awarded", fmt(a.awarded));
	}

	/** "done/all": the trip's places the user checked in at since starting it; null when not started. */
	String progress(Trip t, User u) {
		Date since = u == null ? null : t.started.get(u.id);
		if (since == null)
			return null;
		Set<Integer> done = new LinkedHashSet<>();
		for (Checkin c : checkins)
			for (int p : t.places)
				if (c.user == u.id && c.place == p && !c.time.before(since))
					done.add(p);
		return done.size() + "/" + t.places.length;
	}

	List<Image> tripImages(Trip t) {
		List<Image> l = new ArrayList<>();
		for (Image i : images)
			for (int p : t.places)
				if (i.place != null && i.place == p)
					l.add(i);
		return l;
	}

	Map<String, Object> tripView(Trip t, User viewer) {
		int completes = 0;
		for (int u : t.started.keySet()) {
			String[] pr = progress(t, user(u)).split("/");
			completes += pr[0].equals(pr[1]) ? 1 : 0;
		}
		Image icon = t.icon == null ? null : image(t.icon);
		return m("id", t.id, "title", t.title, "publicity", t.publicity, "featured", t.featured, "flagged", false, "destination", t.destination,
				"description", t.description, "creator", userRef(user(t.creator)), "created", fmt(t.created), "icon", icon == null ? null : photoView(icon, viewer),
				"numPlaces", t.places.length, "numPhotos", tripImages(t).size(), "numUsers", t.started.size(), "numCompletes", completes,
				"likes", t.started.size(), "progress", progress(t, viewer), "canBeLiked", viewer != null && !t.started.containsKey(viewer.id));
	}

	Map<String, Object> noteView(Note n) {
		return m("id", n.id, "actor", userRef(user(n.actor)), "read", n.read, "message", n.message, "type", n.type, "date", fmt(n.date), "itemId", n.itemId);
	}
}
