/*
 * Opens LocationWheelDialog inside a bare FragmentActivity, with a Target fragment as its target,
 * presses its buttons and checks the Intent that reaches Target.onActivityResult. open() builds
 * the activity, adds Target, then adds the dialog with a back-stack entry and runs the pending
 * transactions, so the view exists before a test touches it.
 */
package ui.wheel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The wheel hands the chosen county and district back to the fragment that opened it, the way
 * the search popup reads them, and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationWheelDialogTest {

	/**
	 * Keeps the result Intent only for request code 0 with RESULT_OK, the code open() passes to
	 * setTargetFragment; anything else leaves result null.
	 */
	public static class Target extends Fragment {
		Intent result;

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			if (requestCode == 0 && resultCode == Activity.RESULT_OK)
				result = data;
		}
	}

	private Target target;

	private LocationWheelDialog open() {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		target = new Target();
		// Target is added with no view, only as a fragment that can receive the result.
		activity.getSupportFragmentManager().beginTransaction().add(target, "target").commit();
		LocationWheelDialog dialog = new LocationWheelDialog();
		dialog.setTargetFragment(target, 0);
		// Added into the content view as an ordinary fragment rather than shown as a dialog, so
		// getView() returns its layout; the back-stack entry lets closing pop it.
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, dialog, "wheel").addToBackStack("wheel").commit();
		// Runs both commits now so the dialog's view exists when open() returns.
		activity.getSupportFragmentManager().executePendingTransactions();
		return dialog;
	}

	/**
	 * Buttons are picked by position in the root LinearLayout: index 0 is used for current
	 * location and index 2 for OK in the tests below.
	 */
	private static Button button(LocationWheelDialog dialog, int index) {
		// The support library wraps the fragment's own view in a frame.
		LinearLayout root = (LinearLayout) ((ViewGroup) dialog.getView()).getChildAt(0);
		return (Button) root.getChildAt(index);
	}

	@Test
	public void okSendsCountyAndDistrictAndCloses() {
		LocationWheelDialog dialog = open();
		// The user turns the county wheel to the second county; the district wheel follows.
		dialog.countyWheel.setValue(1);
		// NumberPicker.setValue does not notify the listener, so it is called by hand with old
		// value 0 and new value 1, as a user's turn would.
		shadowOf(dialog.countyWheel).getOnValueChangeListener().onValueChange(dialog.countyWheel, 0, 1);
		// Index 2 of the district list that belongs to the second county.
		dialog.cityWheel.setValue(2);
		button(dialog, 2).performClick();

		// The default of true makes this check fail unless the extra is really sent as false.
		assertFalse(target.result.getBooleanExtra("showCurrent", true));
		String county = dialog.getResources().getStringArray(com.taiwanyo.places.android.newversion.R.array.cities)[1];
		String city = dialog.getResources().getStringArray(com.taiwanyo.places.android.newversion.R.array.taipei_city_districts)[2];
		assertEquals(county, target.result.getStringExtra("county"));
		// The county and county_chi extras both carry the same string from the array, and so do
		// city and city_chi.
		assertEquals(county, target.result.getStringExtra("county_chi"));
		assertEquals(city, target.result.getStringExtra("city"));
		assertEquals(city, target.result.getStringExtra("city_chi"));
		// Runs the close that OK queued, so isAdded reflects the dismissed dialog.
		dialog.getFragmentManager().executePendingTransactions();
		assertFalse(dialog.isAdded());
	}

	@Test
	public void currentLocationAsksForTheCurrentPlace() {
		LocationWheelDialog dialog = open();
		button(dialog, 0).performClick();
		// The default of false makes this check fail unless the extra is really sent as true.
		assertTrue(target.result.getBooleanExtra("showCurrent", false));
	}
}
