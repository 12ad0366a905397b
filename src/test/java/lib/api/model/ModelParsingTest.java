/*
 * Feeds hand-written JSON replies to the parsers of PlacesApi, SocialService and StreamManager and
 * checks the model objects they build, field by field. Each test covers one reply shape: a place
 * list; review, check-in and trip lists; a user with stats; and feed entries. The replies use
 * single-quoted JSON, which org.json accepts. Several cases give the same kind of field once as an
 * array and once as a single object, or as null, so both forms go through the same parser.
 */
package lib.api.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;

import lib.api.categories.PlacesApi;
import lib.api.social.SocialService;
import lib.api.stream.StreamManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The server's replies, in the shapes the stand-in sends, read into the models by the parsers the
 * screens use.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelParsingTest {

	/**
	 * Parses an ISO-8601 time with milliseconds and a numeric zone offset such as +0800 into epoch
	 * millis, so expected dates are compared as instants rather than as text.
	 */
	private static long millis(String date) throws Exception {
		return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").parse(date).getTime();
	}

	@Test
	public void placeListReadsDetailsBookmarkAndCategories() throws Exception {
		// The first place fills every nested block the parser reads, so one reply covers the
		// bookmark, categories, details, props, stats and people paths together.
		List<Place> places = PlacesApi.getInstance().parsePlaces(new JSONObject("{'place':["
				+ "{'id':7,'title':'Tea House','latitude':25.03,'longitude':121.56,'averageRating':4.5,"
				+ "'bookmark':{'id':'12'},'categories':{'category':[{'id':3},{'id':5}]},"
				+ "'details':{'phone':'02-1234','phoneAlt':'02-5678','props':{'prop':[{'key':'avgPrice','name':'Price','type':'INT','value':'300'},"
				+ "{'key':'trade','name':'Trade','type':'BOOLEAN','value':'true'}]},"
				+ "'stats':{'checkins':9,'claims':0,'reviews':2,'uniqueCheckins':4},"
				+ "'people':{'mayor':{'user':{'username':'mei','photo':{'url':'http://x/1.png'}}}}}},"
				+ "{'id':8,'title':'Noodles','categories':null,'details':{'props':{'prop':{'key':'avgPrice','name':'Price','type':'INT','value':'120'}}}}]}")).getPlaces();

		assertEquals(2, places.size());
		Place teaHouse = places.get(0);
		assertEquals(7, teaHouse.getId());
		assertEquals(4.5, teaHouse.getAverageRating(), 0);
		// The bookmark id arrives as the string '12' and is expected back as the Integer 12, so
		// the parser converts it.
		assertEquals(Integer.valueOf(12), teaHouse.getBookmark().getId());
		// The wrapper object {'category':[{'id':3},{'id':5}]} is flattened to just the ids, in
		// reply order.
		assertArrayEquals(new Integer[] { 3, 5 }, teaHouse.getCategories());
		// The reply's phoneAlt field is the one read back through getPhone2.
		assertEquals("02-5678", teaHouse.getDetails().getPhone2());
		// Props are looked up by their 'key' field, here avgPrice, and keep the value as a string.
		assertEquals("300", teaHouse.getDetails().getProps().get("avgPrice").getValue());
		assertEquals(4, teaHouse.getDetails().getStats().getUniqueCheckins());
		assertEquals("mei", teaHouse.getDetails().getPeople().getMayor().getUser().getUsername());
		// The photo URL sits under mayor.user.photo.url in the reply but is read from the mayor
		// object itself.
		assertEquals("http://x/1.png", teaHouse.getDetails().getPeople().getMayor().getPhoto());

		// A null categories value is dropped, and a single prop object is read like a list of one.
		Place noodles = places.get(1);
		assertNull(noodles.getCategories());
		assertEquals("120", noodles.getDetails().getProps().get("avgPrice").getValue());
	}

	@Test
	public void reviewCheckinAndTripListsAcceptOneObjectOrAnArray() throws Exception {
		// 'review' holds one object rather than an array, yet the result is a list of one.
		List<Review> reviews = SocialService.getInstance().parseReviews(new JSONObject("{'review':"
				+ "{'id':31,'published':'2024-01-01T10:00:00.000+0800','text':'Good tea','rating':4,'numberOfLikes':2,"
				+ "'user':{'username':'mei'},'place':{'id':7,'title':'Tea House'},"
				+ "'images':{'attachment':[{'url':'http://x/a.png'},{'url':'http://x/b.png'}]}}}")).getReviews();
		assertEquals(1, reviews.size());
		Review review = reviews.get(0);
		assertEquals(31, review.getId());
		assertEquals(millis("2024-01-01T10:00:00.000+0800"), review.getPublished().getTime());
		assertEquals("mei", review.getUser().getUsername());
		assertEquals("Tea House", review.getPlaceObject().getTitle());
		// Both attachment URLs come back in reply order.
		assertEquals(Arrays.asList("http://x/a.png", "http://x/b.png"), review.getAttachmentsUrl());

		// The unique view keeps each user's first check-in only.
		PlacesApi.getInstance().clearSeenUsers();
		List<Checkin> checkins = PlacesApi.getInstance().parseUniqueCheckins(new JSONObject("{'checkin':["
				+ "{'id':1,'user':{'username':'mei'}},{'id':2,'user':{'username':'kai'}},{'id':3,'user':{'username':'mei'}}]}")).getCheckins();
		// Ids 1 and 3 share the user mei, so id 3 is dropped and the second kept entry is id 2.
		assertEquals(2, checkins.size());
		assertEquals(2, checkins.get(1).getId());

		List<Trip> trips = SocialService.getInstance().parseTrips(new JSONObject("{'trip':[{'id':5,'title':'Old streets',"
				+ "'numPlaces':3,'created':'2024-02-01T09:30:00.000+0800','creator':{'username':'kai'}}]}")).getTrips();
		assertEquals("Old streets", trips.get(0).getTitle());
		assertEquals(3, trips.get(0).getNumPlaces());
		assertEquals("kai", trips.get(0).getCreator().getUsername());
	}

	@Test
	public void userStatsNeedAllFourteenCounts() throws Exception {
		// Thirteen counts go in this shared string; level, the fourteenth, is added only to the
		// first reply so the second can leave it out.
		String stats = "'badges':1,'checkins':2,'favorites':3,'followers':4,'following':5,'friends':6,'mayorships':7,"
				+ "'monthlyScore':8,'places':9,'reviews':10,'totalScore':11,'pointsToNextLevel':12,'currentLevelPoints':13";
		List<User> users = SocialService.getInstance().parseUser(new JSONObject("{'user':[{'username':'mei','fullName':'Mei Lin',"
				+ "'gender':'female','joined':'2023-05-01T09:00:00.000+0800','photo':{'url':'http://x/1.png'},"
				+ "'stats':{" + stats + ",'level':14}}]}")).getUsers();
		User mei = users.get(0);
		// The lower-case 'female' is mapped to the enum constant FEMALE.
		assertEquals(User.Gender.FEMALE, mei.getGender());
		assertEquals(millis("2023-05-01T09:00:00.000+0800"), mei.getJoined().getTime());
		assertEquals(7, mei.getStats().getMayorships());
		// The stats field 'level' is read back through getCurrentLevel.
		assertEquals(14, mei.getStats().getCurrentLevel());

		// Without "level" the whole list fails to parse.
		assertNull(SocialService.getInstance().parseUser(new JSONObject("{'user':[{'username':'mei','stats':{" + stats + "}}]}")));
	}

	@Test
	public void feedEntriesReadIdsVerbsAndPromotion() throws Exception {
		// Both entries share this actor block, so each entry's owner is kai.
		String actor = "'actor':{'content':{'user':{'username':'kai','fullName':'Kai','photo':{'url':'http://x/k.png'}}}}";
		StreamManager stream = StreamManager.getInstance();
		// The first id packs the number and a type as 'entry=42&type=review'; the second has only
		// 'entry=43' and no object block.
		List<FeedItem> entries = stream.parseEntries(new JSONObject("{'entry':["
				+ "{'id':'entry=42&type=review','verb':'reviewed'," + actor + ",'published':'2024-03-01T08:00:00.000+0800','title':'Kai reviewed',"
				+ "'object':{'content':{'review':{'place':{'id':7,'title':'Tea House','averageRating':4.0},'rating':5,"
				+ "'images':{'attachment':{'url':'http://x/r.png'}}}}}},"
				+ "{'id':'entry=43','verb':'posted'," + actor + ",'published':'2024-03-02T08:00:00.000+0800','title':'Kai posted'}]}")).getEntries();

		FeedItem review = entries.get(0);
		// The number after 'entry=' becomes the item id: 42 here, 43 for the second entry.
		assertEquals(42, review.getId());
		// The verb 'reviewed' maps to ItemType.REVIEW, and 'posted' maps to POSTED below.
		assertEquals(FeedItem.ItemType.REVIEW, review.getType());
		assertEquals("Tea House", review.getPlacetitle());
		// The single attachment object, not an array, still gives a one-element list.
		assertEquals(Arrays.asList("http://x/r.png"), review.getAttachmentsUrl());
		assertEquals("kai", review.getOwner().getUsername());

		FeedItem post = entries.get(1);
		assertEquals(43, post.getId());
		assertEquals(FeedItem.ItemType.POSTED, post.getType());
		// The posted entry, which has no object block, is reported as promoted.
		assertTrue(post.isPromoted());
		// The last entry's date is the cursor for the next page.
		assertEquals(millis("2024-03-02T08:00:00.000+0800"), stream.getLastPublished().getTime());
	}
}
