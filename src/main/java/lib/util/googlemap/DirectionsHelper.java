package lib.util.googlemap;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the route between two points in a maps app or the browser.
 */
public class DirectionsHelper {

	public static void showDirections(Activity activity, double fromLat, double fromLng, double toLat, double toLng) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?saddr=" + fromLat + "," + fromLng
				+ "&daddr=" + toLat + "," + toLng));
		activity.startActivity(intent);
	}
}
