/*
 * Serves the app's REST paths, and the Google geocode and Facebook Graph paths it calls, from the
 * Store's lists rather than from those services. Nothing is sent to Google or Facebook: Graph
 * posts are only added to the Store's fbPosts, and addresses come only from the stored places.
 */
package server;

import static server.Store.m;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import server.ApiServer.Req;
import server.Store.Award;
import server.Store.Badge;
import server.Store.Bookmark;
import server.Store.Category;
import server.Store.Checkin;
import server.Store.FbUser;
import server.Store.Image;
import server.Store.Mayor;
import server.Store.Note;
import server.Store.Place;
import server.Store.Report;
import server.Store.Review;
import server.Store.Trip;
import server.Store.User;

/**
 * Stand-in of the app's REST server, part 2: the paths the app calls (see ../shared/gaps/lib.md
 * §1), and those it calls on Google geocode and the Facebook Graph. Replies are plain JSON; a
 * refusal is a status code with {"error":{"message"}}.
 */
class Api {
	static class Fail extends RuntimeException {
		final int code;

		Fail(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	private final Store s;

	Api(Store s) {
		this.s = s;
	}

	Object handle(Req r) {
		String[] g = r.seg;
		int n = g.length;
		boolean get = r.method.equals("GET"), post = r.method.equals("POST"), delete = r.method.equals("DELETE");
		switch (g[0]) {
		case "places":
			if (n == 1)
				return m("place", placeList(r, s.places));
			if (g[1].equals("add-and-checkin"))
				return addPlace(r, signedIn(r));
			Place p = s.place(id(g[1]));
			if (p == null)
				throw new Fail(404, "No such place");
			if (n == 2)
				return s.placeView(p, viewer(r), origin(r));
			if (g[2].equals("reports") && post)
				return report(r, p, signedIn(r));
			if (g[2].equals("checkins"))
				return post ? checkin(r, p, signedIn(r)) : m("checkin", checkins(r, s.checkinsAt(p.id)));
			if (g[2].equals("reviews"))
				return post ? review(r, p, signedIn(r)) : m("review", reviews(r, s.reviewsAt(p.id)));
			break;
		case "placeCategories":
			List<Object> cats = new ArrayList<>();
			for (Category c : s.categories)
				if (r.p.get("parent") == null || r.p.get("parent").equals(String.valueOf(c.parent)))
					cats.add(m("id", c.id, "name", c.name, "name_zh_TW", c.name_zh_TW, "icon", s.base + "images/category-" + c.id + ".png",
							"parent", c.parent == 0 ? null : m("id", String.valueOf(c.parent)), "sortString", c.sortString));
			return m("category", cats);
		case "bookmarks":
			return bookmarks(r, signedIn(r));
		case "checkins":
			if (n == 3 && g[2].equals("images") && post) {
				User u = signedIn(r);
				Checkin c = checkin(id(g[1]));
				mine(u, c.user);
				Image i = newImage(r.raw, u, c.place);
				c.image = i.id;
				return m("attachment", s.photoView(i, u));
			}
			break;
		case "reviews":
			if (n == 3) {
				User u = signedIn(r);
				Review v = review(id(g[1]));
				if (g[2].equals("images") && post) {
					mine(u, v.user);
					Image i = newImage(r.raw, u, v.place);
					v.images.add(i.id);
					return m("attachment", s.photoView(i, u));
				}
				if (g[2].equals("likes")) {
					if (post && v.likes.add(u.id))
						s.notify(v.user, u, 1, v.id, u.username + " liked your review of " + s.place(v.place).title);
					if (delete)
						v.likes.remove(u.id);
					return m("numberOfLikes", v.likes.size());
				}
			}
			break;
		case "account":
			return account(r, n > 1 ? g[1] : "");
		case "users":
			return users(r);
		case "relationships":
			if (n == 2)
				return relationships(r, g[1]);
			break;
		case "trips":
			return trips(r);
		case "leaderboard":
			if (n == 2)
				return m("users", leaderboard(r, g[1]));
			break;
		case "badges":
			List<Object> badges = new ArrayList<>();
			for (Badge b : s.badges)
				badges.add(s.badgeView(b));
			return m("badge", badges);
		case "notifications":
			User u = signedIn(r);
			List<Note> notes = new ArrayList<>();
			for (Note note : s.notifications)
				if (note.user == u.id)
					notes.add(note);
			notes.sort(Comparator.comparing((Note note) -> note.date).reversed());
			List<Object> views = new ArrayList<>();
			for (Note note : page(r, notes)) {
				views.add(s.noteView(note));
				note.read = true;
			}
			return m("notification", views);
		case "images":
			return images(r);
		case "stream":
			return m("entry", stream(r));
		case "facebook":
			if (n == 2 && post)
				return facebook(r, signedIn(r), g[1]);
			break;
		case "graph":
			return graph(r);
		case "maps":
			if (String.join("/", g).equals("maps/api/geocode/json"))
				return geocode(r);
			break;
		}
		throw new Fail(404, "Not found");
	}

	// helpers

	/** The signed-in user of the request's sId, or null. */
	private User viewer(Req r) {
		String t = r.p.get("sId");
		Integer id = t == null ? null : s.sessions.get(t);
		return id == null || s.expiries.get(t).before(new Date()) ? null : s.user(id);
	}

	private User signedIn(Req r) {
		User u = viewer(r);
		if (u == null)
			throw new Fail(401, "Please sign in");
		return u;
	}

	private static void mine(User u, int owner) {
		if (u.id != owner)
			throw new Fail(403, "Not yours");
	}

	private static int id(String s) {
		try {
			return Integer.parseInt(s.replaceAll("\\..*", ""));
		} catch (NumberFormatException e) {
			throw new Fail(404, "No such item");
		}
	}

	private static int number(String s, int otherwise) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return otherwise;
		}
	}

	private static Double decimal(String s) {
		try {
			return Double.valueOf(s.trim());
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static boolean blank(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static boolean yes(Req r, String key) {
		String v = r.p.get(key);
		return v != null && (v.equalsIgnoreCase("Y") || v.equalsIgnoreCase("true"));
	}

	private static boolean has(String text, String part) {
		return text != null && text.toLowerCase().contains(part.toLowerCase());
	}

	/** The page of a list that start (default 0) and max (default 20) ask for. */
	private static <T> List<T> page(Req r, List<T> l) {
		int start = Math.min(Math.max(number(r.p.get("start"), 0), 0), l.size());
		return l.subList(start, Math.min(l.size(), start + Math.max(number(r.p.get("max"), 20), 1)));
	}

	/** Where distances are measured from: the user's position, else the target position. */
	private static double[] origin(Req r) {
		for (String[] k : new String[][] { { "userLat", "userLong" }, { "lat", "long" }, { "latitude", "longitude" } }) {
			Double lat = decimal(r.p.get(k[0])), lng = decimal(r.p.get(k[1]));
			if (lat != null && lng != null)
				return new double[] { lat, lng };
		}
		return null;
	}

	private Checkin checkin(int id) {
		for (Checkin c : s.checkins)
			if (c.id == id)
				return c;
		throw new Fail(404, "No such check-in");
	}

	private Review review(int id) {
		for (Review v : s.reviews)
			if (v.id == id)
				return v;
		throw new Fail(404, "No such review");
	}

	private Image newImage(byte[] data, User owner, Integer place) {
		if (data == null || data.length == 0)
			throw new Fail(400, "No image");
		Image i = new Image();
		i.id = s.next();
		i.data = data;
		i.owner = owner == null ? null : owner.id;
		i.place = place;
		i.created = new Date();
		s.images.add(i);
		return i;
	}

	private List<Object> checkins(Req r, List<Checkin> l) {
		User v = viewer(r);
		l = new ArrayList<>(l);
		l.sort(Comparator.comparing((Checkin c) -> c.time).reversed());
		List<Object> views = new ArrayList<>();
		for (Checkin c : page(r, l))
			views.add(s.checkinView(c, v));
		return views;
	}

	private List<Object> reviews(Req r, List<Review> l) {
		User v = viewer(r);
		l = new ArrayList<>(l);
		l.sort(Comparator.comparing((Review x) -> x.published).reversed());
		List<Object> views = new ArrayList<>();
		for (Review x : page(r, l))
			views.add(s.reviewView(x, v));
		return views;
	}

	// places

	/** The places of a list that pass the request's search, filters and flags, sorted and paged. */
	private List<Object> placeList(Req r, List<Place> from) {
		User v = viewer(r);
		double[] o = origin(r);
		Double radius = decimal(r.p.get("radius")), latDelta = decimal(r.p.get("latDelta")), longDelta = decimal(r.p.get("longDelta"));
		Double lat = decimal(r.p.get("lat")), lng = decimal(r.p.get("long"));
		int category = number(r.p.get("categories"), -1), minRating = number(r.p.get("minRating"), 0);
		int minPrice = number(r.p.get("minAvgPrice"), -1), maxPrice = number(r.p.get("maxAvgPrice"), -1);
		String q = r.p.get("q");
		List<Place> l = new ArrayList<>();
		for (Place p : from) {
			boolean inCategory = category == -1;
			for (int c : p.categories)
				for (Category cat : s.categories)
					inCategory |= cat.id == c && (c == category || cat.parent == category);
			Mayor mayor = s.mayor(p.id);
			int price = s.averagePrice(p.id);
			if (!inCategory || (q != null && !has(p.title + " " + p.subtitle + " " + s.address(p), q))
					|| (r.p.get("city") != null && !has(p.administrativeArea, r.p.get("city")))
					|| (r.p.get("district") != null && !has(p.locality, r.p.get("district")))
					|| (r.p.get("address") != null && !has(s.address(p), r.p.get("address")))
					|| s.averageRating(p.id) < minRating || (minPrice >= 0 && price < minPrice) || (maxPrice >= 0 && (price == 0 || price > maxPrice))
					|| (radius != null && o != null && Store.distance(o[0], o[1], p.latitude, p.longitude) > radius * 1000)
					|| (latDelta != null && lat != null && Math.abs(p.latitude - lat) > latDelta / 2)
					|| (longDelta != null && lng != null && Math.abs(p.longitude - lng) > longDelta / 2)
					|| (yes(r, "checkedin") && !did(v, s.checkins, p))
					|| (yes(r, "reviewed") && !did(v, s.reviews, p))
					|| (yes(r, "mayor") && (v == null || mayor == null || mayor.user.id != v.id))
					|| (yes(r, "bookmarked") && s.bookmark(v, p.id) == null))
				continue;
			l.add(p);
		}
		String sort = r.p.get("sort");
		if (sort != null) {
			l.sort(Comparator.comparingDouble((Place p) -> sortKey(sort, p, o, q)));
			if ("DESC".equals(r.p.get("sortDirection")))
				Collections.reverse(l);
		}
		List<Object> views = new ArrayList<>();
		for (Place p : page(r, l))
			views.add(s.placeView(p, v, o));
		return views;
	}

	private static boolean did(User v, List<?> things, Place p) {
		for (Object t : things)
			if (v != null && (t instanceof Checkin ? ((Checkin) t).user == v.id && ((Checkin) t).place == p.id : ((Review) t).user == v.id && ((Review) t).place == p.id))
				return true;
		return false;
	}

	private double sortKey(String sort, Place p, double[] o, String q) {
		List<Checkin> visits = s.checkinsAt(p.id);
		switch (sort) {
		case "DISTANCE":
			return o == null ? 0 : Store.distance(o[0], o[1], p.latitude, p.longitude);
		case "POPULAR":
			return visits.size();
		case "TRENDINGPOPULARITY":
			int recent = 0;
			for (Checkin c : visits)
				recent += c.time.getTime() > System.currentTimeMillis() - 30L * 86400000 ? 1 : 0;
			return recent;
		case "MEDIA":
			int photos = 0;
			for (Image i : s.images)
				photos += i.place != null && i.place == p.id ? 1 : 0;
			return photos;
		case "BLOGGER":
			return s.reviewsAt(p.id).size();
		case "RECENT":
			long last = p.created == null ? 0 : p.created.getTime();
			for (Checkin c : visits)
				last = Math.max(last, c.time.getTime());
			for (Review x : s.reviewsAt(p.id))
				last = Math.max(last, x.published.getTime());
			return last;
		case "RELEVANCE":
			return q == null ? 0 : p.title.toLowerCase().startsWith(q.toLowerCase()) ? 0 : has(p.title, q) ? 1 : 2;
		}
		return 0;
	}

	private Object addPlace(Req r, User u) {
		JsonObject j = blank(r.p.get("place")) ? new JsonObject() : JsonParser.parseString(r.p.get("place")).getAsJsonObject();
		JsonObject d = j.has("details") ? j.getAsJsonObject("details") : new JsonObject();
		Place p = new Place();
		p.title = text(j, "title");
		if (blank(p.title))
			throw new Fail(400, "A new place needs a name");
		p.id = s.next();
		Double lat = decimal(r.p.get("latitude")), lng = decimal(r.p.get("longitude"));
		p.latitude = lat != null ? lat : j.has("latitude") ? j.get("latitude").getAsDouble() : 0;
		p.longitude = lng != null ? lng : j.has("longitude") ? j.get("longitude").getAsDouble() : 0;
		List<Integer> cats = new ArrayList<>();
		for (String c : (r.p.get("categories") == null ? "" : r.p.get("categories")).split(","))
			if (number(c, 0) > 0)
				cats.add(number(c, 0));
		p.categories = cats.stream().mapToInt(Integer::intValue).toArray();
		p.phone = blank(r.p.get("phone")) ? text(d, "phone") : r.p.get("phone");
		p.phoneAlt = text(d, "phone2");
		p.website = blank(r.p.get("website")) ? text(d, "website") : r.p.get("website");
		p.description = text(d, "description");
		p.country = text(d, "country");
		p.countryCode = text(d, "countryCode");
		p.administrativeArea = text(d, "administrativeArea");
		p.locality = text(d, "locality");
		p.subLocality = text(d, "subLocality");
		p.thoroughfare = text(d, "thoroughFare") != null ? text(d, "thoroughFare") : text(d, "thoroughfare");
		p.subThoroughfare = text(d, "subThoroughFare");
		p.creator = u.id;
		p.created = new Date();
		s.places.add(p);
		if ("Y".equalsIgnoreCase(r.p.get("checkin")))
			addCheckin(p, u, r.p.get("message"));
		s.award(u, p.id);
		return m("place", s.placeView(p, u, origin(r)), "message", p.title + " was added. Thank you!");
	}

	private static String text(JsonObject j, String key) {
		JsonElement e = j.get(key);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	private Checkin addCheckin(Place p, User u, String text) {
		Checkin c = new Checkin();
		c.id = s.next();
		c.place = p.id;
		c.user = u.id;
		c.text = text;
		c.time = new Date();
		s.checkins.add(c);
		return c;
	}

	private Object checkin(Req r, Place p, User u) {
		Mayor before = s.mayor(p.id);
		Checkin c = addCheckin(p, u, r.p.get("message"));
		Mayor after = s.mayor(p.id);
		share(r, u, c.text, p);
		Map<String, Object> reply = m("checkin", s.checkinView(c, u), "message", "You checked in at " + p.title + ".");
		if (after.user.id == u.id && (before == null || before.user.id != u.id)) {
			if (before != null)
				s.notify(before.user.id, u, 3, p.id, u.username + " is now the mayor of " + p.title);
			reply.put("mayor", m("user", s.userRef(u), "checkins", after.checkins, "mayorSince", Store.fmt(after.since),
					"message", "You are now the mayor of " + p.title + "!"));
		}
		reply.put("reward", s.reward(u, p.id, 5, "check-in"));
		return reply;
	}

	/** share=facebook: the server posts to the user's Facebook feed. */
	private void share(Req r, User u, String text, Place p) {
		if ("facebook".equals(r.p.get("share")) && u.fbId != null)
			s.fbPosts.add(Map.of("to", u.fbId, "kind", "feed", "message", (text == null ? "" : text) + " @ " + p.title,
					"tags", r.p.getOrDefault("friends", "")));
	}

	private Object review(Req r, Place p, User u) {
		if (blank(r.p.get("review")))
			throw new Fail(400, "A review needs some text");
		Review v = new Review();
		v.id = s.next();
		v.place = p.id;
		v.user = u.id;
		v.text = r.p.get("review").trim();
		v.rating = Math.min(Math.max(number(r.p.get("rating"), 0), 0), 5);
		v.price = Math.max(number(r.p.get("price"), 0), 0);
		v.published = new Date();
		s.reviews.add(v);
		share(r, u, v.text, p);
		return m("review", s.reviewView(v, u), "reward", s.reward(u, p.id, 10, "review"));
	}

	private Object report(Req r, Place p, User u) {
		Report rep = new Report();
		rep.id = s.next();
		rep.place = p.id;
		rep.user = u.id;
		rep.type = r.p.get("type");
		rep.message = r.p.get("message");
		rep.date = new Date();
		s.reports.add(rep);
		return m("message", "Thank you for the report.", "reward", s.reward(u, p.id, 5, "report"));
	}

	private Object bookmarks(Req r, User u) {
		String[] g = r.seg;
		if (g.length == 2 && r.method.equals("DELETE")) {
			for (Bookmark b : s.bookmarks)
				if (b.id == id(g[1]) && b.user == u.id) {
					s.bookmarks.remove(b);
					return m();
				}
			throw new Fail(404, "No such bookmark");
		}
		if (g.length != 1)
			throw new Fail(404, "Not found");
		if (r.method.equals("POST")) {
			List<Object> views = new ArrayList<>();
			for (String id : r.p.getOrDefault("place", "").split(",")) {
				Place p = s.place(number(id, 0));
				if (p == null)
					throw new Fail(404, "No such place");
				if (s.bookmark(u, p.id) == null) {
					Bookmark b = new Bookmark();
					b.id = s.next();
					b.user = u.id;
					b.place = p.id;
					b.added = new Date();
					s.bookmarks.add(b);
				}
				views.add(s.placeView(p, u, origin(r)));
			}
			return m("place", views.size() == 1 ? views.get(0) : views);
		}
		return m("place", placeList(r, bookmarked(u)));
	}

	private List<Place> bookmarked(User u) {
		List<Bookmark> l = new ArrayList<>();
		for (Bookmark b : s.bookmarks)
			if (b.user == u.id)
				l.add(b);
		l.sort(Comparator.comparing((Bookmark b) -> b.added).reversed());
		List<Place> places = new ArrayList<>();
		for (Bookmark b : l)
			places.add(s.place(b.place));
		return places;
	}

	// account and users

	private Object account(Req r, String what) {
		User u;
		switch (what) {
		case "":
			if (r.method.equals("GET")) {
				u = signedIn(r);
				return s.userView(u, u);
			}
			if (r.method.equals("POST") && r.p.containsKey("password"))
				return signUp(r);
			u = signedIn(r);
			profile(r, u);
			return m("user", s.userView(u, u));
		case "signin":
			u = r.p.get("username") == null ? null : s.user(r.p.get("username"));
			if (u == null || !u.password.equals(r.p.get("password")))
				throw new Fail(401, "Wrong username or password");
			return permission(u);
		case "signout":
			s.sessions.remove(r.p.getOrDefault("sId", ""));
			return m();
		case "request_password":
			u = s.user(r.p.getOrDefault("identifier", ""));
			if (u == null)
				throw new Fail(404, "No account with that name or e-mail");
			return m("message", "Instructions were sent to " + u.email);
		case "isUnique":
			String name = r.p.containsKey("username") ? r.p.get("username") : r.p.get("email");
			if (name != null && s.user(name) != null)
				throw new Fail(403, name + " is taken");
			return m("unique", true);
		case "facebook_login":
		case "facebook_signin":
			String fbId = r.p.get("fbId"), token = r.p.get("token");
			if (fbId == null)
				fbId = s.fbUserOfToken(token).id;
			else if (token != null)
				s.fbTokens.put(token, fbId);
			u = s.fbOwner(fbId);
			if (u == null)
				throw new Fail(401, "No account uses this Facebook login");
			return permission(u);
		case "avatar":
		case "coverPhoto":
			u = signedIn(r);
			String url = s.imageUrl(newImage(r.files.get("images"), u, null).id);
			if (what.equals("avatar"))
				u.photo = url;
			else
				u.cover = url;
			return m("user", s.userView(u, u));
		}
		throw new Fail(404, "Not found");
	}

	private Object permission(User u) {
		String token = UUID.randomUUID().toString();
		Date now = new Date(), expires = new Date(now.getTime() + 30L * 86400000);
		s.sessions.put(token, u.id);
		s.expiries.put(token, expires);
		return m("approve", true, "create", true, "delete", true, "update", true, "created", Store.fmt(now), "expires", Store.fmt(expires),
				"id", token, "user", s.userView(u, u));
	}

	private Object signUp(Req r) {
		String name = r.p.get("username"), email = r.p.get("email");
		if (blank(name) || blank(r.p.get("password")) || blank(email))
			throw new Fail(400, "A username, password and e-mail are needed");
		if (s.user(name) != null || s.user(email) != null)
			throw new Fail(403, "That username or e-mail is taken");
		User u = new User();
		u.id = s.next();
		u.username = name.trim();
		u.password = r.p.get("password");
		u.email = email.trim();
		u.fullName = blank(r.p.get("name")) ? u.username : r.p.get("name");
		u.joined = new Date();
		u.confirmed = false;
		Image i = s.image(number(r.p.get("uploadedPictureId"), 0));
		if (i != null && i.owner == null) {
			i.owner = u.id;
			u.photo = s.imageUrl(i.id);
		}
		s.users.add(u);
		profile(r, u);
		return s.userView(u, u);
	}

	/** Profile fields a sign-up or an account edit sends; blank ones are left as they were. */
	private void profile(Req r, User u) {
		String name = r.p.get("username");
		if (!blank(name) && !name.trim().equalsIgnoreCase(u.username)) {
			User other = s.user(name.trim());
			if (other != null && other != u)
				throw new Fail(403, name + " is taken");
			u.username = name.trim();
		}
		if (r.p.get("fullName") != null)
			u.fullName = r.p.get("fullName");
		if (!blank(r.p.get("gender")))
			u.gender = r.p.get("gender").toLowerCase();
		if (Store.parseDate(r.p.get("birthday")) != null)
			u.birthday = Store.parseDate(r.p.get("birthday"));
		if (r.p.get("hometown") != null)
			u.hometown = r.p.get("hometown");
		if (!blank(r.p.get("facebookPictureUrl")))
			u.photo = r.p.get("facebookPictureUrl");
		if (!blank(r.p.get("facebookCoverUrl")))
			u.cover = r.p.get("facebookCoverUrl");
	}

	private Object users(Req r) {
		String[] g = r.seg;
		User v = viewer(r);
		List<Object> views = new ArrayList<>();
		if (g.length == 2 && g[1].equals("facebookfriends")) {
			signedIn(r);
			FbUser f = s.fbUserOfToken(r.p.get("authToken"));
			for (User x : s.users)
				if (f.friends.contains(x.fbId))
					views.add(s.userView(x, v));
			return m("user", page(r, views));
		}
		User u = g.length > 1 ? s.user(g[1]) : null;
		if (u == null)
			throw new Fail(404, "No such user");
		if (g.length == 2)
			return s.userView(u, v);
		switch (g[2]) {
		case "bookmarks":
			return m("place", placeList(r, bookmarked(u)));
		case "mayorships":
			List<Place> l = new ArrayList<>();
			for (Place p : s.places) {
				Mayor mayor = s.mayor(p.id);
				if (mayor != null && mayor.user == u)
					l.add(p);
			}
			l.sort(Comparator.comparing((Place p) -> s.mayor(p.id).since).reversed());
			return m("place", placeList(r, l));
		case "checkins":
			if (g.length == 4 && r.method.equals("DELETE")) {
				mine(signedIn(r), u.id);
				s.checkins.remove(checkin(id(g[3])));
				return m();
			}
			List<Checkin> cs = new ArrayList<>();
			for (Checkin c : s.checkins)
				if (c.user == u.id)
					cs.add(c);
			return m("checkin", checkins(r, cs));
		case "reviews":
			if (g.length == 4 && r.method.equals("DELETE")) {
				mine(signedIn(r), u.id);
				s.reviews.remove(review(id(g[3])));
				return m();
			}
			List<Review> rs = new ArrayList<>();
			for (Review x : s.reviews)
				if (x.user == u.id)
					rs.add(x);
			return m("review", reviews(r, rs));
		case "trips":
			for (Trip t : s.trips)
				if (t.creator == u.id || t.started.containsKey(u.id))
					views.add(s.tripView(t, v));
			return m("trip", page(r, views));
		case "following":
		case "followers":
			for (int[] f : s.follows)
				if (f[g[2].equals("following") ? 0 : 1] == u.id)
					views.add(s.userView(s.user(f[g[2].equals("following") ? 1 : 0]), v));
			return m("user", page(r, views));
		case "badgeawards":
			for (Award a : s.awards)
				if (a.user == u.id)
					views.add(s.awardView(a));
			return m("badgeaward", views);
		}
		throw new Fail(404, "Not found");
	}

	private Object relationships(Req r, String what) {
		if (what.equals("show")) {
			User a = s.user(r.p.getOrDefault("source", "")), b = s.user(r.p.getOrDefault("target", ""));
			return m("following", a != null && b != null && s.follows(a.id, b.id));
		}
		User v = signedIn(r), t = s.user(r.p.getOrDefault("username", ""));
		if (t == null)
			throw new Fail(404, "No such user");
		if (what.equals("follow") && r.method.equals("POST")) {
			if (t == v)
				throw new Fail(400, "You can't follow yourself");
			if (!s.follows(v.id, t.id)) {
				s.follows.add(new int[] { v.id, t.id });
				s.notify(t.id, v, 2, 0, v.username + " is now following you");
			}
			return m("following", true);
		}
		if (what.equals("unfollow") && r.method.equals("DELETE")) {
			s.follows.removeIf(f -> f[0] == v.id && f[1] == t.id);
			return m("following", false);
		}
		throw new Fail(404, "Not found");
	}

	private Object trips(Req r) {
		String[] g = r.seg;
		User v = viewer(r);
		List<Object> views = new ArrayList<>();
		if (g.length == 1) {
			List<Trip> l = new ArrayList<>(s.trips);
			l.sort(Comparator.comparing((Trip t) -> t.created).reversed());
			for (Trip t : l)
				if (r.p.get("featured") == null || Boolean.parseBoolean(r.p.get("featured")) == t.featured)
					views.add(s.tripView(t, v));
			return m("trip", page(r, views));
		}
		Trip t = s.trip(id(g[1]));
		if (t == null || g.length != 3)
			throw new Fail(404, "No such trip");
		switch (g[2]) {
		case "places":
			List<Place> l = new ArrayList<>();
			for (int p : t.places)
				l.add(s.place(p));
			return m("place", placeList(r, l));
		case "images":
			for (Image i : page(r, s.tripImages(t)))
				views.add(s.photoView(i, v));
			return m("attachment", views);
		case "start":
			t.started.putIfAbsent(signedIn(r).id, new Date());
			return m("trip", s.tripView(t, v));
		case "stop":
			t.started.remove(signedIn(r).id);
			return m("trip", s.tripView(t, v));
		}
		throw new Fail(404, "Not found");
	}

	private List<Object> leaderboard(Req r, String kind) {
		final Date from = "N".equalsIgnoreCase(r.p.get("allTime")) ? Store.monthStart() : null;
		List<User> l = new ArrayList<>();
		for (User u : s.users) {
			int n = s.count(kind, u, from);
			if (n < 0)
				throw new Fail(404, "No such leaderboard");
			if (n > 0)
				l.add(u);
		}
		l.sort(Comparator.comparingInt((User u) -> s.count(kind, u, from)).reversed());
		List<Object> views = new ArrayList<>();
		for (User u : page(r, l))
			views.add(m("username", u.username, "realname", u.fullName, "score", s.count(kind, u, from), "image", u.photo == null ? null : m("url", u.photo)));
		return views;
	}

	private Object images(Req r) {
		String[] g = r.seg;
		if (g.length == 1 && r.method.equals("POST")) {
			byte[] data = r.files.get("images");
			Image i = newImage(data != null ? data : r.raw, viewer(r), null);
			return m("attachment", m("id", i.id, "url", s.imageUrl(i.id)));
		}
		Image i = g.length > 2 && g[1].equals("find") ? s.image(id(g[2])) : null;
		if (i == null)
			throw new Fail(404, "No such image");
		if (g.length == 3) {
			User v = viewer(r);
			return m("canBeLiked", v == null || !i.likes.contains(v.id), "canBeFlagged", v == null || !i.flags.contains(v.id));
		}
		User v = signedIn(r);
		java.util.Set<Integer> set = g[4].equals("likes") ? i.likes : g[4].equals("flags") ? i.flags : null;
		if (set == null)
			throw new Fail(404, "Not found");
		if (r.method.equals("POST") && set.add(v.id) && set == i.likes && i.owner != null)
			s.notify(i.owner, v, 0, i.id, v.username + " liked your photo");
		if (r.method.equals("DELETE"))
			set.remove(v.id);
		return m("likes", i.likes.size(), "flags", i.flags.size());
	}

	// stream

	/** What people did (check-ins, reviews, badges, new places) and the posts, newest first. */
	private List<Object> stream(Req r) {
		User v = viewer(r);
		List<Object[]> all = new ArrayList<>();
		for (Checkin c : s.checkins) {
			Place p = s.place(c.place);
			all.add(entry("checkin=" + c.id + "&place=" + p.id, "visited", " visited " + p.title, c.time, s.user(c.user), p,
					m("content", m("checkin", m("place", s.placeView(p, v, null), "text", c.text, "image", c.image == null ? null : m("url", s.imageUrl(c.image)))))));
		}
		for (Review x : s.reviews) {
			Place p = s.place(x.place);
			Object[] e = entry("review=" + x.id + "&place=" + p.id, "reviewed", " reviewed " + p.title, x.published, s.user(x.user), p,
					m("content", m("review", s.reviewView(x, v))));
			((Map<String, Object>) e[1]).put("summary", x.text);
			all.add(e);
		}
		for (Award a : s.awards) {
			Badge b = s.badge(a.badge);
			all.add(entry("place=" + a.place + "&badge=" + b.id, "awarded", " earned the " + b.name + " badge", a.awarded, s.user(a.user), s.place(a.place),
					List.of(m("content", m("badge", s.badgeView(b))))));
		}
		for (Place p : s.places)
			if (p.creator != null)
				all.add(entry("place=" + p.id, "inaugurated", " added " + p.title, p.created, s.user(p.creator), p,
						List.of(m("place", s.placeView(p, v, null), "content", m()))));
		for (JsonObject post : s.posts) {
			String owner = post.getAsJsonObject("actor").getAsJsonObject("content").getAsJsonObject("user").get("username").getAsString();
			if (owner.equals("exampleaccount") || "1".equals(r.p.get("include_promoted")))
				all.add(new Object[] { Store.parseDate(post.get("published").getAsString()), post, null });
		}
		Date start = Store.parseDate(r.p.get("start_time")), end = Store.parseDate(r.p.get("end_time"));
		all.removeIf(e -> (start != null && ((Date) e[0]).before(start)) || (end != null && ((Date) e[0]).after(end)));
		all.sort(Comparator.comparing((Object[] e) -> (Date) e[0]).reversed());
		double[] o = origin(r);
		if ("DISTANCE".equals(r.p.get("sort")) && o != null)
			all.sort(Comparator.comparingDouble((Object[] e) -> e[2] == null ? Double.MAX_VALUE
					: Store.distance(o[0], o[1], ((Place) e[2]).latitude, ((Place) e[2]).longitude)));
		List<Object> entries = new ArrayList<>();
		for (Object[] e : page(r, all))
			entries.add(e[1]);
		return entries;
	}

	private Object[] entry(String id, String verb, String did, Date published, User actor, Place place, Object object) {
		return new Object[] { published, m("id", id, "verb", verb, "title", (actor.fullName != null ? actor.fullName : actor.username) + did,
				"published", Store.fmt(published), "actor", m("content", m("user", s.userRef(actor))), "object", object), place };
	}

	// Facebook

	private Object facebook(Req r, User u, String what) {
		if (what.equals("connect")) {
			String fbId = r.p.get("fbId"), token = r.p.get("token");
			if (fbId == null)
				fbId = s.fbUserOfToken(token).id;
			User other = s.fbOwner(fbId);
			if (other != null && other != u)
				throw new Fail(403, "This Facebook login belongs to another account");
			if (token != null)
				s.fbTokens.put(token, fbId);
			u.fbId = fbId;
		} else if (what.equals("disconnect"))
			u.fbId = null;
		else
			throw new Fail(404, "Not found");
		return m("user", s.userView(u, u));
	}

	/** The Graph paths: me, a user (fields=cover), picture, friends, accounts, and feed or photo posts. */
	private Object graph(Req r) {
		String[] g = r.seg;
		// Graph would publish a post to a feed or to photos. Here the request's parameters are
		// copied into a map, tagged with "to" and "kind", and added to s.fbPosts, and nothing is
		// published. The returned id joins the target with the Store's next number, so posting to
		// "me/feed" gives an id like "me_42" instead of a real post id.
		if (g.length == 3 && r.method.equals("POST") && (g[2].equals("feed") || g[2].equals("photos"))) {
			Map<String, String> post = new java.util.HashMap<>(r.p);
			post.put("to", g[1]);
			post.put("kind", g[2]);
			post.put("id", g[1] + "_" + s.next());
			s.fbPosts.add(post);
			return m("id", post.get("id"));
		}
		// An id that the Store does not hold gives a 404 here, whether it is a real Facebook id or
		// not. The profile reply is built only from the FbUser record the Store keeps.
		FbUser f = g.length < 2 ? null : g[1].equals("me") ? s.fbUserOfToken(r.p.get("access_token")) : s.fbUser(g[1]);
		if (f == null)
			throw new Fail(404, "Unknown Graph object");
		if (g.length == 2)
			return "cover".equals(r.p.get("fields")) ? m("id", f.id, "cover", m("id", "cover" + f.id, "source", s.base + "images/fbcover-" + f.id + ".png", "offset_y", 0))
					: m("id", f.id, "name", f.name, "email", f.email, "gender", f.gender, "birthday", f.birthday, "hometown", m("id", "town-" + f.hometown, "name", f.hometown),
							"username", f.username, "link", f.link);
		switch (g[2]) {
		case "picture":
			// is_silhouette is always false here, while Graph reports true for a user who still
			// has the default picture. The url points at a file under s.base.
			return m("data", m("url", s.base + "images/fb-" + f.id + ".png", "is_silhouette", false));
		case "friends":
			List<Object> friends = new ArrayList<>();
			for (String id : f.friends)
				friends.add(m("id", id, "name", s.fbUser(id).name));
			return m("data", friends);
		case "accounts":
			// Accounts are returned exactly as the Store holds them, with no paging fields around
			// the data list.
			return m("data", f.accounts);
		}
		throw new Fail(404, "Not found");
	}

	/** Reverse geocoding (latlng): the address of the nearest place within 50 km. */
	private Object geocode(Req r) {
		String[] ll = r.p.getOrDefault("latlng", "").split(",");
		// As in Google's API, anything other than exactly one comma, or a part that does not parse
		// as a number, gives INVALID_REQUEST. For example, "25.03" alone or "25.03,abc" gets that
		// status here.
		Double lat = ll.length == 2 ? decimal(ll[0]) : null, lng = ll.length == 2 ? decimal(ll[1]) : null;
		if (lat == null || lng == null)
			return m("results", List.of(), "status", "INVALID_REQUEST");
		Place near = null;
		// Unlike Google, which can geocode almost any point on the map, only the stored places
		// count here. Only the single place nearest to the point and closer than 50000 distance
		// units is used. A point that is 60 km from every stored place therefore gets
		// ZERO_RESULTS, where Google would still return an address.
		for (Place p : s.places)
			if (Store.distance(lat, lng, p.latitude, p.longitude) < 50000
					&& (near == null || Store.distance(lat, lng, p.latitude, p.longitude) < Store.distance(lat, lng, near.latitude, near.longitude)))
				near = p;
		if (near == null)
			return m("results", List.of(), "status", "ZERO_RESULTS");
		List<Object> parts = new ArrayList<>();
		String[][] kinds = { { near.subThoroughfare, "street_number" }, { near.thoroughfare, "route" }, { near.subLocality, "sublocality" },
				{ near.locality, "locality" }, { near.administrativeArea, "administrative_area_level_2" }, { near.country, "country" } };
		// Components are listed from the street number up to the country, and any field the place
		// leaves null is skipped. So the reply may have fewer components than Google would give
		// for the same point.
		for (String[] k : kinds)
			if (k[0] != null)
				parts.add(m("long_name", k[0], "short_name", k[1].equals("country") ? near.countryCode : k[0], "types", List.of(k[1], "political")));
		// There is always exactly one result, typed street_address, with the place's own
		// coordinates as its location. Google can return several results of different types, and
		// its location is not tied to a stored place.
		return m("results", List.of(m("formatted_address", s.address(near), "address_components", parts,
				"geometry", m("location", m("lat", near.latitude, "lng", near.longitude)), "types", List.of("street_address"))), "status", "OK");
	}
}
