package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

import lib.api.categories.PlacesApi;
import lib.api.images.ImageApi;
import lib.api.leaderboard.LeaderboardApi;
import lib.api.model.Badge;
import lib.api.model.BadgeAwardList;
import lib.api.model.Checkin;
import lib.api.model.FeedItem;
import lib.api.model.GeocodeResult;
import lib.api.model.Notification;
import lib.api.model.Permission;
import lib.api.model.Photo;
import lib.api.model.Place;
import lib.api.model.Review;
import lib.api.model.Trip;
import lib.api.model.User;
import lib.api.notifications.NotificationManager;
import lib.api.session.AccountApi;
import lib.api.session.AuthManager;
import lib.api.social.SocialService;
import lib.api.stream.StreamManager;
import lib.facebook.FacebookManager;
import lib.util.ApiResponse;
import lib.util.googlemap.GeocodeHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's lib.api calls, one job each, against the REST server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServerApiTest {
	private final ApiServer server = new ApiServer();
	private final PlacesApi places = PlacesApi.getInstance();
	private final SocialService social = SocialService.getInstance();
	private Context ctx;

	@Before
	public void start() throws Exception {
		server.start();
		ctx = RuntimeEnvironment.getApplication();
	}

	@After
	public void stop() {
		server.stop();
	}

	private static Bundle bundle(String... kv) {
		Bundle b = new Bundle();
		for (int i = 0; i < kv.length; i += 2)
			b.putString(kv[i], kv[i + 1]);
		return b;
	}

	private static JSONObject json(ApiResponse r) throws Exception {
		return new JSONObject((String) r.getEntity());
	}

	private void signIn(String username, String password) throws Exception {
		assertTrue(AuthManager.getInstance().signIn(ctx, username, password).isOk());
	}

	private static List<Integer> ids(List<Place> l) {
		List<Integer> ids = new ArrayList<>();
		for (Place p : l)
			ids.add(p.getId());
		return ids;
	}

	@Test
	public void signInRefusesAWrongPasswordAndACheckinShowsInTheUsersCheckins() throws Exception {
		ApiResponse refused = AuthManager.getInstance().signIn(ctx, "mei", "wrong");
		assertFalse(refused.isOk());
		assertEquals(401, refused.getCode());
		assertFalse(AuthManager.getInstance().isSessionValid(ctx));

		signIn("mei", "secret1");
		Checkin posted = new Checkin(json(places.postPlaceCheckins(ctx, 2, bundle("message", "Incense and lanterns"))).getJSONObject("checkin"));
		List<Checkin> mine = social.parseCheckins(json(social.fetchUserCheckins(ctx, true, null, "mei"))).getCheckins();
		assertEquals(posted.getId(), mine.get(0).getId());
		assertEquals("Incense and lanterns", mine.get(0).getText());
		assertEquals("Longshan Temple", mine.get(0).getPlace().getTitle());

		assertTrue(AuthManager.getInstance().signOut(ctx).isOk());
		assertFalse(AuthManager.getInstance().isSessionValid(ctx));
		assertEquals(401, places.postPlaceCheckins(ctx, 2, bundle("message", "Signed out")).getCode());
	}

	@Test
	public void searchSortsByDistanceAndTheDetailCarriesMayorPriceAndRating() throws Exception {
		Bundle args = places.withLocation(null, 25.04, 121.54, null, null);
		places.withSortAndFilter(args, "1", PlacesApi.SortOrder.DISTANCE, null, null, null, null);
		List<Place> food = places.parsePlaces(json(places.fetchPlaces(ctx, false, args))).getPlaces();
		assertEquals(List.of(1, 5), ids(food));
		assertTrue(food.get(0).getDistance() < food.get(1).getDistance());
		assertEquals(List.of(4), ids(places.parsePlaces(json(places.fetchPlaces(ctx, false, places.withSearch(null, "night", null, null, null)))).getPlaces()));

		Place lin = places.parsePlace(json(places.fetchPlace(ctx, false, 1, places.withExpandLevel(null))));
		assertEquals("mei", lin.getDetails().getPeople().getMayor().getUser().getUsername());
		assertEquals("150", lin.getDetails().getProps().get("avgPrice").getValue());
		assertEquals(4.5, lin.getAverageRating(), 0.001);
		assertEquals(2, lin.getDetails().getImages().size());
	}

	@Test
	public void aNewPlaceCanBeFoundAndReported() throws Exception {
		signIn("ana", "secret4");
		JSONObject place = new JSONObject().put("title", "Harbour Tea House").put("details", new JSONObject().put("administrativeArea", "高雄市"));
		Bundle args = bundle("checkin", "N", "latitude", "22.62", "longitude", "120.27", "categories", "11", "place", place.toString());
		JSONObject added = json(places.addAndCheckin(ctx, true, args));
		assertNotNull(added.getString("message"));
		int id = places.parsePlace(added.getJSONObject("place")).getId();

		List<Place> found = places.parsePlaces(json(places.fetchPlaces(ctx, true, places.withSearch(null, "harbour", "高雄", null, null)))).getPlaces();
		assertEquals(List.of(id), ids(found));
		JSONObject reported = json(places.postPlaceReport(ctx, id, bundle("type", "closed", "message", "Closed for good")));
		assertEquals(5, reported.getJSONObject("reward").getJSONObject("scoring").getJSONArray("score").getJSONObject(0).getInt("points"));
	}

	@Test
	public void bookmarkAPlaceAndRemoveIt() throws Exception {
		signIn("jun", "secret2");
		Place park = places.parsePlace(json(places.fetchPlace(ctx, true, 3, null)));
		JSONObject added = json(places.fetchBookmarks(ctx, true, places.withPlaceIds(null, Collections.singletonList(park))));
		Place.Bookmark bookmark = places.parsePlace(added.getJSONObject("place")).getBookmark();
		assertNotNull(bookmark);
		assertEquals(List.of(3, 1), ids(social.parsePlaceList(json(social.fetchBookmarks(ctx, null))).getPlaces()));

		assertTrue(places.fetchBookmarkForPlace(ctx, true, bookmark).isOk());
		assertEquals(List.of(1), ids(social.parsePlaceList(json(social.fetchUserBookmarks(ctx, true, null, "jun"))).getPlaces()));
	}

	@Test
	public void likedReviewsAndPhotosNotifyTheirOwner() throws Exception {
		signIn("ana", "secret4");
		Review posted = new Review(json(places.postPlaceReviews(ctx, 4, bundle("review", "Try the fried chicken.", "rating", "4", "price", "200"))).getJSONObject("review"));

		signIn("jun", "secret2");
		assertTrue(places.postReviewLike(ctx, posted.getId(), null).isOk());
		Review liked = places.parseReviews(json(places.fetchPlaceReviews(ctx, 4, null, true))).getReviews().get(0);
		assertEquals(1, (int) liked.getNumberOfLikes());
		assertFalse(liked.isCanBeLiked());
		assertTrue(places.postImageLike(ctx, "4.png", null).isOk());
		assertEquals("false", json(places.fetchImage(ctx, "4.png", null)).getString("canBeLiked"));

		signIn("ana", "secret4");
		Notification n = NotificationManager.getInstance().parseNotifications(json(NotificationManager.getInstance().fetchNotifications(ctx, true, null))).getNotifications().get(0);
		assertEquals(Notification.REVIEW_LIKED, n.getType());
		assertEquals("jun", n.getActor().getUsername());
		assertEquals(posted.getId(), n.getItemId());
		signIn("mei", "secret1");
		n = NotificationManager.getInstance().parseNotifications(json(NotificationManager.getInstance().fetchNotifications(ctx, true, null))).getNotifications().get(0);
		assertEquals(Notification.PHOTO_LIKED, n.getType());
	}

	@Test
	public void followAndUnfollow() throws Exception {
		signIn("mei", "secret1");
		Bundle relation = bundle("source", "mei", "target", "ana");
		assertTrue(AccountApi.getInstance().followUser(ctx, true, bundle("username", "ana")).isOk());
		assertTrue(json(AccountApi.getInstance().getRelationship(ctx, false, relation)).getBoolean("following"));
		List<User> fans = social.parseUser(json(social.fetchUserFollowers(ctx, true, null, "ana"))).getUsers();
		assertEquals("mei", fans.get(0).getUsername());

		assertTrue(AccountApi.getInstance().unfollowUser(ctx, true, bundle("username", "ana")).isOk());
		assertFalse(json(AccountApi.getInstance().getRelationship(ctx, false, relation)).getBoolean("following"));
	}

	@Test
	public void aStartedTripCountsTheCheckinsAtItsPlaces() throws Exception {
		signIn("ana", "secret4");
		List<Trip> featured = social.parseTrips(json(social.fetchTrips(ctx, true, bundle("featured", "true"), null))).getTrips();
		assertEquals(1, featured.size());
		assertTrue(featured.get(0).isFeatured());

		assertTrue(social.startTrip(ctx, true, "2").isOk());
		places.postPlaceCheckins(ctx, 2, bundle("message", "First stop"));
		Trip mine = social.parseTrips(json(social.fetchUserTrips(ctx, true, null, "ana"))).getTrips().get(0);
		assertEquals("1/2", mine.getProgress());
		assertEquals(1, mine.getNumUsers());

		assertTrue(social.stopTrip(ctx, true, "2").isOk());
		assertTrue(social.parseTrips(json(social.fetchUserTrips(ctx, true, null, "ana"))).getTrips().isEmpty());
	}

	@Test
	public void aFirstCheckinEarnsABadgeAndAPlaceOnThisMonthsLeaderboard() throws Exception {
		signIn("ana", "secret4");
		JSONObject reply = json(places.postPlaceCheckins(ctx, 3, bundle("message", "Picnic")));
		Badge badge = new Badge(reply.getJSONObject("reward").getJSONObject("badges").getJSONArray("badge").getJSONObject(0));
		assertEquals("Newbie", badge.getBadgeName());
		List<Badge> awarded = new BadgeAwardList(json(social.fetchUserBadges(ctx, true, null, "ana"))).getBadges();
		assertEquals(badge.getBadgeId(), awarded.get(0).getBadgeId());

		LeaderboardApi board = LeaderboardApi.getInstance();
		LeaderboardApi.UserList month = board.toUserList(json(board.getCheckinsLeaderboard(ctx, false, board.withAllTime(null, false))));
		assertEquals(1, month.size());
		assertEquals("ana", month.get(0).getUsername());
		assertEquals("jun", board.toUserList(json(board.getScoreLeaderboard(ctx, false, board.withAllTime(null, true)))).get(0).getUsername());
	}

	@Test
	public void theStreamShowsEveryKindOfEntryNewestFirst() throws Exception {
		signIn("mei", "secret1");
		places.postPlaceCheckins(ctx, 1, bundle("message", "Second bowl"));
		Bundle args = places.withPaging(bundle("include_promoted", "1"), 0, 30);
		List<FeedItem> entries = StreamManager.getInstance().parseEntries(json(StreamManager.getInstance().fetchStream(ctx, true, args))).getEntries();
		assertEquals(FeedItem.ItemType.VISITED, entries.get(0).getType());
		assertEquals("Second bowl", entries.get(0).getCheckinText());
		EnumSet<FeedItem.ItemType> types = EnumSet.noneOf(FeedItem.ItemType.class);
		int promoted = 0;
		for (FeedItem e : entries) {
			types.add(e.getType());
			promoted += e.isPromoted() ? 1 : 0;
		}
		assertEquals(EnumSet.of(FeedItem.ItemType.VISITED, FeedItem.ItemType.REVIEW, FeedItem.ItemType.POSTED, FeedItem.ItemType.EVENT,
				FeedItem.ItemType.AWARDED), types);
		assertEquals(1, promoted);
	}

	@Test
	public void signUpWithAPictureThenEditTheProfile() throws Exception {
		AccountApi account = AccountApi.getInstance();
		assertTrue(account.isUsernameUnique(ctx, bundle("username", "jun")));
		assertFalse(account.isUsernameUnique(ctx, bundle("username", "lee")));

		File picture = File.createTempFile("avatar", ".png");
		Files.write(picture.toPath(), new byte[] { (byte) 0x89, 'P', 'N', 'G' });
		Photo photo = ImageApi.getInstance().parseAttachment(json(ImageApi.getInstance().uploadImages(ctx, ImageApi.getInstance().createImagePart(ctx, picture))));
		Bundle form = bundle("username", "lee", "password", "pw", "email", "lee@example.com", "uploadedPictureId", String.valueOf(photo.getId()));
		assertTrue(account.getAccount(ctx, form).isOk());
		assertEquals(403, account.getAccount(ctx, form).getCode());

		Permission permission = new Permission(json(AuthManager.getInstance().signIn(ctx, "lee", "pw")));
		assertEquals(photo.getUrl(), permission.getUser().getPhoto().getUrl());
		assertTrue(account.getAccountSecure(ctx, bundle("username", "lee", "fullName", "Lee Ho", "gender", "male", "birthday", "1995-6-7", "hometown", "台南市")).isOk());
		User me = new User(json(account.updateAccount(ctx, true, null)));
		assertEquals("Lee Ho", me.getFullName());
		assertEquals(User.Gender.MALE, me.getGender());
	}

	@Test
	public void facebookSignInKnowsOnlyConnectedLogins() throws Exception {
		FacebookManager facebook = FacebookManager.getInstance();
		Bundle session = facebook.storeSession(null, "token-kai", "2030-01-01 00:00:00", "kai@example.com", "1000001");
		assertEquals(401, facebook.signInWithFacebook(ctx, session).getCode());

		signIn("ana", "secret4");
		assertTrue(facebook.connectFacebook(ctx, bundle("token", "token-kai", "expires", "2030-01-01 00:00:00")).isOk());
		Permission permission = new Permission(json(facebook.signInWithFacebook(ctx, session)));
		assertEquals("ana", permission.getUser().getUsername());
		assertEquals("facebook", permission.getUser().getConnectedServices());
	}

	@Test
	public void reverseGeocodingGivesTheNearestAddress() throws Exception {
		Location here = new Location("test");
		here.setLatitude(25.0419);
		here.setLongitude(121.5436);
		GeocodeResult address = PlacesApi.parseDetail(new JSONObject(GeocodeHelper.reverseGeocode(here, "zh_TW")));
		assertEquals("台北市", address.getAdministrative_area_level_2());
		assertEquals("大安區", address.getLocality());
		assertEquals("忠孝東路四段", address.getRoute());
	}
}
