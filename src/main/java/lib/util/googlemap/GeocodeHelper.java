package lib.util.googlemap;

import android.location.Location;

import java.io.IOException;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Reverse geocoding through the Google geocode API. The host is read from the system property
 * "google.maps.url", which defaults to the Google Maps host.
 */
public class GeocodeHelper {

	/**
	 * Returns the geocode reply as JSON text, for PlacesApi.parseDetail. The locale is given as
	 * "zh_TW" or "en_US" and sent as the language "zh-TW" or "en-US".
	 */
	public static String reverseGeocode(Location location, String locale) throws IOException {
		String url = System.getProperty("google.maps.url", "http://maps.googleapis.com/") + "maps/api/geocode/json"
				+ "?latlng=" + location.getLatitude() + "," + location.getLongitude()
				+ "&sensor=false&language=" + locale.replace('_', '-');
		return EntityUtils.toString(new DefaultHttpClient().execute(new HttpGet(url)).getEntity(), "UTF-8");
	}
}
