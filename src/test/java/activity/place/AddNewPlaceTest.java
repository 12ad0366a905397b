/*
 * Tests the add-place flow against an in-process ApiServer that is started fresh for each test, so
 * each test begins from the server's initial data. fillFormAndChooseCategory opens the form
 * through showNewPlace as the search popup would. It checks the address looked up from the
 * location, fills phone and website, saves, and picks a category group and then a category.
 * pressOnDialog then answers the Submit confirmation and the result dialog. addPlace also compares
 * the opened place detail with the server's record, found by a name query. Dialogs are always
 * taken from ShadowAlertDialog's latest one, so each wait matches the exact message it expects.
 */
package activity.place;

import static activity.place.PlaceTestSteps.finishWork;
import static activity.place.PlaceTestSteps.get;
import static activity.place.PlaceTestSteps.settle;
import static activity.place.PlaceTestSteps.startSignedIn;
import static activity.place.PlaceTestSteps.startSignedInController;
import static activity.place.PlaceTestSteps.tapRow;
import static activity.place.PlaceTestSteps.top;
import static activity.place.PlaceTestSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import activity.NewMainActivity;
import activity.placelist.CategoryPlaceFragment;
import activity.search.SearchPopupFragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.taiwanyo.places.android.newversion.R;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.concurrent.Callable;

import lib.util.db.PlaceCategoryDb;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import server.ApiServer;

/**
 * Adding a place as a user does it: "add place X" from the search popup, the form with the address
 * looked up from the location, a category, the confirm and result dialogs, the new place's
 * screen, and the search popup finding it.
 */
@RunWith(RobolectricTestRunner.class)
public class AddNewPlaceTest {
	private final ApiServer server = new ApiServer();
	private String base;

	@Before
	public void setUp() throws Exception {
		// start() returns the base URL used for the direct server queries below.
		base = server.start();
	}

	@After
	public void tearDown() throws Exception {
		// Background work is finished before the server stops.
		finishWork();
		server.stop();
	}

	@Test
	public void addsEachPlaceOnTheServerAndOpensIt() throws Exception {
		NewMainActivity activity = startSignedIn("mei", "secret1");
		// Two places are added in one run; the second, with empty phone and website, relies on
		// optString returning "" for a missing field, so it passes whether the server omits the
		// field or stores it empty.
		addPlace(activity, "Tea House", "02-2345-6789", "http://tea.example", "Food", "Cafe", 11);
		addPlace(activity, "Hill Shrine", "", "", "Sights", "Temple", 21);
	}

	@Test
	public void theSearchPopupFindsANewPlaceWithoutPhotosAndOpensIt() throws Exception {
		final NewMainActivity activity = startSignedIn("mei", "secret1");
		addPlace(activity, "Kettle", "", "", "Food", "Cafe", 11);
		// Tab 2 brings up the search popup.
		activity.selectTab(2);
		waitFor(() -> top(activity) instanceof SearchPopupFragment);
		View popup = top(activity).getView();
		// Advances the main looper's clock by three seconds, running the delayed tasks posted so
		// far, before the query is typed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		((TextView) popup.findViewById(R.id.search_place_name)).setText("Kettle");
		final ViewGroup results = (ViewGroup) popup.findViewById(R.id.search_page_search_result_linearlayout);
		// Exactly one result is expected, because only the new place matches "Kettle".
		waitFor(() -> results.getChildCount() == 1);
		assertEquals("Kettle", ((TextView) results.getChildAt(0).findViewById(R.id.placeTitle)).getText().toString());

		results.getChildAt(0).performClick();
		waitFor(() -> top(activity) instanceof PlaceDetailFragment && "Kettle".equals(((PlaceDetailFragment) top(activity)).place.getTitle()));
	}

	@Test
	public void sendsNothingWhenTheConfirmationIsDeclined() throws Exception {
		final NewMainActivity activity = startSignedIn("mei", "secret1");
		fillFormAndChooseCategory(activity, "Corner Bakery", "", "", "Food", "Noodles");
		// The negative button declines the confirmation, so no add request should be sent.
		pressOnDialog("Submit", DialogInterface.BUTTON_NEGATIVE);
		settle();
		// Declining leaves the category screen on top, and the server search for the name comes
		// back empty.
		assertTrue(top(activity) instanceof CategoryPlaceFragment);
		assertEquals(0, new JSONObject(get(base + "places?q=Corner")).getJSONArray("place").length());
	}

	@Test
	public void theConfirmAndResultDialogsStayWhenTheActivityIsRecreated() throws Exception {
		ActivityController<NewMainActivity> controller = startSignedInController("mei", "secret1");
		fillFormAndChooseCategory(controller.get(), "Rooftop Cafe", "", "", "Food", "Cafe");
		// The confirmation must be showing before recreation, so the dialog that gets restored is
		// that one.
		waitForDialog("Submit");
		finishWork();
		controller.recreate();
		// After recreation, pressOnDialog waits until a showing dialog carries the message, which
		// is the restored one.
		pressOnDialog("Submit", DialogInterface.BUTTON_POSITIVE);
		waitForDialog("Rooftop Cafe was added. Thank you!");
		finishWork();
		controller.recreate();
		pressOnDialog("Rooftop Cafe was added. Thank you!", DialogInterface.BUTTON_POSITIVE);
		final NewMainActivity activity = controller.get();
		waitFor(() -> top(activity) instanceof PlaceDetailFragment && "Rooftop Cafe".equals(((PlaceDetailFragment) top(activity)).place.getTitle()));
		// The place went in under the category chosen before the first recreation.
		JSONObject stored = new JSONObject(get(base + "places?q=Rooftop")).getJSONArray("place").getJSONObject(0);
		// Category id 11 is the "Cafe" chosen before the first recreation; the check is a plain
		// text match on the categories JSON.
		assertTrue(stored.getJSONObject("categories").toString().contains("\"id\":11"));
	}

	private void addPlace(final NewMainActivity activity, final String name, String phone, String website, String group, String category,
			int categoryId) throws Exception {
		fillFormAndChooseCategory(activity, name, phone, website, group, category);
		pressOnDialog("Submit", DialogInterface.BUTTON_POSITIVE);
		pressOnDialog(name + " was added. Thank you!", DialogInterface.BUTTON_POSITIVE);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return top(activity) instanceof PlaceDetailFragment && name.equals(((PlaceDetailFragment) top(activity)).place.getTitle());
			}
		});

		// The name is URL-encoded because names such as "Tea House" contain spaces.
		JSONObject stored = new JSONObject(get(base + "places?q=" + URLEncoder.encode(name, "UTF-8"))).getJSONArray("place").getJSONObject(0);
		// Equal ids show that the detail on screen is the record just created, not another place
		// with a similar name.
		assertEquals(((PlaceDetailFragment) top(activity)).place.getId(), stored.getInt("id"));
		JSONObject details = stored.getJSONObject("details");
		assertEquals(phone, details.optString("phone"));
		assertEquals(website, details.optString("website"));
		// The address fields filled from the location lookup reach the server unchanged.
		assertEquals("台北市", details.getString("administrativeArea"));
		assertEquals("大安區", details.getString("locality"));
		assertEquals("忠孝東路四段100號", details.getString("thoroughfare"));
		assertTrue(stored.getJSONObject("categories").toString().contains("\"id\":" + categoryId));
	}

	/** Opens the form, checks what it looked up, fills it, saves and picks the category. */
	private void fillFormAndChooseCategory(final NewMainActivity activity, final String name, String phone, String website, String group,
			String category) throws Exception {
		// What the search popup's "add place X" row does (OpenPlaceNameListener).
		Intent intent = new Intent();
		// The extra carries the name that the form starts with.
		intent.putExtra("newPlaceName", name);
		activity.showNewPlace(intent);

		// The form opens with the name and fills the address from the location (the stand-in's
		// nearest place to the default location is on 忠孝東路四段 in 大安區).
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// A non-empty country field marks that the address lookup has finished.
				return top(activity) instanceof AddNewPlaceFragment && ((AddNewPlaceFragment) top(activity)).countryText.length() > 0;
			}
		});
		final AddNewPlaceFragment form = (AddNewPlaceFragment) top(activity);
		assertEquals(name, form.nameText.getText().toString());
		assertEquals("台北市", form.administrativeAreaLevel2Text.getText().toString());
		assertEquals("大安區", form.localityText.getText().toString());
		assertEquals("忠孝東路四段100號", form.routeText.getText().toString());
		form.phoneText.setText(phone);
		form.websiteText.setText(website);
		// The categories the app loads at start are in before Save lists them.
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// A new database helper is opened and closed on each poll.
				PlaceCategoryDb db = new PlaceCategoryDb(activity);
				try {
					return db.getTopCategories() != null;
				} finally {
					db.close();
				}
			}
		});
		// Save opens the category picker rather than sending the place; sending waits for the
		// confirmation.
		form.getView().findViewById(R.id.newPlaceSave).performClick();

		// Category group, then the category.
		chooseCategory(activity, group);
		chooseCategory(activity, category);
	}

	private void chooseCategory(final NewMainActivity activity, final String label) throws Exception {
		// Category rows load asynchronously; rowOf returns a negative index until the label is
		// present.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return top(activity) instanceof CategoryPlaceFragment
						&& PlaceTestSteps.rowOf((ListView) top(activity).getView().findViewById(R.id.category_list), label) >= 0;
			}
		});
		tapRow((ListView) top(activity).getView().findViewById(R.id.category_list), label);
	}

	/** Presses a button of the dialog showing the given message. */
	private void pressOnDialog(final String message, int button) throws Exception {
		waitForDialog(message);
		// The latest dialog here is the one that waitForDialog just confirmed as showing the
		// message.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
	}

	/** Waits until the dialog showing the given message is the latest one and is showing. */
	private void waitForDialog(final String message) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
				// An older dialog that is still showing with another message keeps the wait going.
				return dialog != null && dialog.isShowing() && message.equals(shadowOf(dialog).getMessage().toString());
			}
		});
	}
}
