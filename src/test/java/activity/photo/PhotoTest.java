/*
 * Drives the photo screens of the app under Robolectric, with the app's API requests going through
 * a RecordingProxy that logs each one. Each test except the last first calls openPhoto, which
 * starts the proxy, builds the activity and walks from the popular-places list through a place's
 * detail and its photo grid to the full-size pager. The tests read the like and flag state
 * straight from the server with the session token and compare it with the level of each button's
 * drawable, or count the write requests in the log. stopProxy then finishes pending work and stops
 * the proxy.
 */
package activity.photo;

import static activity.place.PlaceScreenSteps.list;
import static activity.place.PlaceScreenSteps.openMoreRow;
import static activity.place.PlaceScreenSteps.row;
import static activity.place.PlaceTestSteps.finishWork;
import static activity.place.PlaceTestSteps.get;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import activity.NewMainActivity;
import activity.login.LoginSteps;
import activity.place.PlaceDetailFragment;
import activity.place.PlaceListFragment;
import activity.report.RecordingProxy;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.taiwanyo.places.android.newversion.R;

import java.util.ArrayList;

import lib.api.model.Photo;
import lib.api.session.AuthManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The photos of Lin's Beef Noodles: its detail's photo pager opens the grid, a cell the full-size
 * pager, where a photo is swiped, liked and flagged.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoTest extends LoginSteps {
	/**
	 * Holds the request log; calls(...) filters it either by HTTP method alone or by method plus
	 * path, as in waitForState.
	 */
	private final RecordingProxy proxy = new RecordingProxy();
	private ActivityController<NewMainActivity> controller;
	/**
	 * Set in openPhoto, so state() builds correct URLs only after openPhoto has run.
	 */
	private String base;

	@After
	public void stopProxy() throws Exception {
		finishWork();
		proxy.stop();
	}

	@Test
	public void theGridOpensThePagerWhereAPhotoIsSwipedLikedAndFlagged() throws Exception {
		// Signing in before openPhoto makes openPhoto wait for the photo's state request, so the
		// buttons already reflect the server.
		assertTrue(AuthManager.getInstance().signIn(RuntimeEnvironment.getApplication(), "ana", "secret4").isOk());
		FullSizeImageFragment pager = openPhoto(1);
		// Grid cell 1 opens the pager on its second page, so the counter reads "2/N" for N photos.
		assertEquals("2/" + pager.imagePaths.length, text(pager.getView().findViewById(R.id.page_text)));
		// The shown file name is a static field; it is remembered here to prove that moving to
		// another page changes it.
		String second = FullSizeImageFragment.currentFileName;

		((ViewPager) pager.getView().findViewById(R.id.fullimage_viewpager)).setCurrentItem(0);
		// Lets the page-change callbacks run on the main looper before the counter is read.
		idle();
		assertEquals("1/" + pager.imagePaths.length, text(pager.getView().findViewById(R.id.page_text)));
		// The new page asks for its own state, and the like check below needs that answer in
		// place.
		waitForState(pager);
		assertTrue(!second.equals(FullSizeImageFragment.currentFileName));

		// Path of the shown photo's state, relative to base; state() adds the session token to it.
		String photo = "images/find/" + FullSizeImageFragment.currentFileName;
		assertTrue(state(photo, "canBeLiked"));
		// Like toggles: the first tap clears canBeLiked on the server and sets the drawable to
		// level 1, and the second tap restores both.
		click(pager.likeButton);
		waitFor(() -> !state(photo, "canBeLiked"));
		assertEquals(1, pager.likeButton.getDrawable().getLevel());
		click(pager.likeButton);
		waitFor(() -> state(photo, "canBeLiked"));
		assertEquals(0, pager.likeButton.getDrawable().getLevel());

		// Flagging is checked in one direction only; after it the server reports canBeFlagged
		// false and the button shows level 1.
		click(pager.flagButton);
		waitFor(() -> !state(photo, "canBeFlagged"));
		assertEquals(1, pager.flagButton.getDrawable().getLevel());
	}

	@Test
	public void viewingAPhotoSendsNoWriteAndShowsItsState() throws Exception {
		// jun likes mei's first photo
		assertTrue(AuthManager.getInstance().signIn(RuntimeEnvironment.getApplication(), "jun", "secret2").isOk());
		// Cell 0 is the first photo, which this user has already liked in the server's data.
		FullSizeImageFragment pager = openPhoto(0);
		String photo = "images/find/" + FullSizeImageFragment.currentFileName;
		// The button must match the server: canBeLiked true gives level 0, and false gives level
		// 1.
		assertEquals(state(photo, "canBeLiked") ? 0 : 1, pager.likeButton.getDrawable().getLevel());
		((ViewPager) pager.getView().findViewById(R.id.fullimage_viewpager)).setCurrentItem(1);
		waitForState(pager);
		// Gives any write that a page change might start time to reach the proxy before the log is
		// counted.
		Thread.sleep(300);
		idle();
		// The full request log is the failure message, so a failing run shows what was sent.
		assertEquals(proxy.requests.toString(), 0, proxy.calls("POST").size() + proxy.calls("DELETE").size() + proxy.calls("PUT").size());
	}

	@Test
	public void signedOutALikeSignsInFirstThenLikes() throws Exception {
		// Signed out, openPhoto does not wait for a state request, because none is made.
		FullSizeImageFragment pager = openPhoto(1);
		String photo = "images/find/" + FullSizeImageFragment.currentFileName;
		click(pager.likeButton);
		// A like while signed out opens the login fragment instead of sending the like.
		waitFor(() -> fragment("login") != null);
		signInWithDialog("ana", "secret4");
		// After the dialog sign-in, the pending like reaches the server without another tap, and
		// the pager comes back to the top.
		waitFor(() -> !state(photo, "canBeLiked"));
		waitFor(() -> top() instanceof FullSizeImageFragment);
	}

	@Test
	public void theViewerShowsTheSamePhotoWhenTheActivityIsRecreated() throws Exception {
		FullSizeImageFragment pager = openPhoto(1);
		String[] paths = pager.imagePaths;
		// Pending work is finished before the activity is torn down and rebuilt.
		finishWork();
		controller.recreate();
		// Reassigned so later fragment lookups go to the recreated activity and not the destroyed
		// one.
		main = controller.get();
		// Matches only a new, resumed instance, so the pager from before recreation cannot satisfy
		// the wait.
		waitFor(() -> fragment("FullSizeImageFragment") != pager && fragment("FullSizeImageFragment").isResumed());
		FullSizeImageFragment restored = (FullSizeImageFragment) fragment("FullSizeImageFragment");
		assertArrayEquals(paths, restored.imagePaths);
		// Recreation keeps the same photo list and the second page, with a matching counter.
		assertEquals(1, ((ViewPager) restored.getView().findViewById(R.id.fullimage_viewpager)).getCurrentItem());
		assertEquals("2/" + paths.length, text(restored.getView().findViewById(R.id.page_text)));
	}

	@Test
	public void aRecreatedPageShowsTheSamePicture() {
		// Built with no activity; picUrl survives only through the Bundle written by
		// onSaveInstanceState.
		PhotoPageFragment page = PhotoPageFragment.newInstance("http://127.0.0.1/images/1.png", new ArrayList<Photo>());
		Bundle saved = new Bundle();
		page.onSaveInstanceState(saved);
		PhotoPageFragment recreated = new PhotoPageFragment();
		// onCreate is called directly with the saved Bundle, as the system would call it on
		// recreation.
		recreated.onCreate(saved);
		assertEquals("http://127.0.0.1/images/1.png", recreated.picUrl);
	}

	/**
	 * The detail of Lin's Beef Noodles from the popular places (More row 4); a tap on its photo
	 * pager opens the grid, a tap on the cell the full-size pager, once it has loaded the photo's
	 * state (signed out, there is none to load).
	 */
	private FullSizeImageFragment openPhoto(int cell) throws Exception {
		// The proxy forwards to the API address given in the api.base.url system property.
		base = System.getProperty("api.base.url");
		proxy.start(base);
		// setup() takes the activity through create, start and resume before any screen is opened.
		controller = Robolectric.buildActivity(NewMainActivity.class).setup();
		main = controller.get();
		PlaceListFragment places = openMoreRow(main, 4, PlaceListFragment.class);
		ListView list = list(places, R.id.placelist);
		// The rows load asynchronously, so the noodle shop's row is polled for before it is
		// tapped.
		waitFor(() -> row(list, "Lin's Beef Noodles") != null);
		click(row(list, "Lin's Beef Noodles"));
		waitFor(() -> top() instanceof PlaceDetailFragment);
		ViewPager photos = (ViewPager) top().getView().findViewById(R.id.place_detail_pager);
		// each page's picture, in the frame the support library puts around a fragment's view
		waitFor(() -> page(photos).hasOnClickListeners());
		click(page(photos));

		waitFor(() -> top() instanceof PhotoGridFragment);
		GridView grid = (GridView) top().getView().findViewById(R.id.gallery_gridview);
		// At least two cells are needed because the tests open index 1.
		assertTrue(grid.getAdapter().getCount() > 1);
		// A fresh view is made for the cell, and the cell index serves as both position and id.
		grid.performItemClick(grid.getAdapter().getView(cell, null, grid), cell, cell);
		waitFor(() -> top() instanceof FullSizeImageFragment);
		FullSizeImageFragment pager = (FullSizeImageFragment) top();
		if (main.isLoggedIn())
			waitForState(pager);
		return pager;
	}

	private static View page(ViewPager photos) {
		// Returns the first child inside the pager's first page frame; the picture gets its click
		// listener once loaded, which openPhoto waits for.
		return ((ViewGroup) photos.getChildAt(0)).getChildAt(0);
	}

	/** Waits until the state of the photo on show has been asked for and has come back. */
	private void waitForState(FullSizeImageFragment pager) throws Exception {
		// Request-line form the proxy log is filtered by: the method, a space, then the photo's
		// path.
		String photo = "GET /images/find/" + FullSizeImageFragment.currentFileName;
		waitFor(() -> !proxy.calls(photo).isEmpty());
		// The response arriving at the proxy does not mean the app has applied it, so the main
		// looper is given time and then idled.
		Thread.sleep(200);
		idle();
	}

	/** The like and flag state of the photo for the signed-in user, as the stand-in has it now. */
	private boolean state(String photo, String key) {
		try {
			// Asks the server directly with the session token; any failure becomes unchecked so
			// the call can be used inside waitFor lambdas.
			return new JSONObject(get(base + photo + "?sId=" + sessionId())).getBoolean(key);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String sessionId() {
		// The session token the app stored at sign-in, sent as sId.
		return lib.util.UserSessionPrefs.getToken(RuntimeEnvironment.getApplication());
	}
}
