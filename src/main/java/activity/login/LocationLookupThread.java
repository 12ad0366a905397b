/*
 * Background thread that reverse-geocodes the device's current location through the Google Maps
 * geocoding service. Once both a city-level and a locality name are found in the first result, it
 * stores them on the form, preselects them in the hometown picker and posts LocationTextUpdater to
 * the UI thread. Network, protocol and JSON errors end the thread, and no UI update happens.
 */
package activity.login;

import java.io.IOException;
import java.io.InputStream;

import lib.util.googlemap.LocationHelper;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LocationLookupThread extends Thread {
	final SignupFragment owner;

	LocationLookupThread(SignupFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			HttpParams params = new BasicHttpParams();
			params.setParameter("http.protocol.version", HttpVersion.HTTP_1_1);

			HttpClient httpClient = new DefaultHttpClient(params);
			try {

			// The base URL can be overridden with the google.maps.url system property; names come
			// back in zh-tw and are later compared by exact equality with the app's cities and
			// district arrays.
			HttpGet request = new HttpGet(System.getProperty("google.maps.url", "http://maps.googleapis.com/") + "maps/api/geocode/json"
					+ "?latlng=" + String.valueOf(LocationHelper.getCurrentLocation().getLatitude()) + ","
					+ String.valueOf(LocationHelper.getCurrentLocation().getLongitude()) + "&sensor=false&language=zh-tw");
			HttpResponse httpResponse = httpClient.execute(request);

			HttpEntity entity = httpResponse.getEntity();

			if (entity != null) {
				InputStream in = entity.getContent();
				try {
				String response = owner.readStream(in);
				JSONObject obj = new JSONObject(response);

				// Only the first result's address components are examined; an empty results array
				// makes getJSONObject(0) throw a JSONException, which ends the lookup.
				JSONArray results = obj.getJSONArray("results").getJSONObject(0).getJSONArray("address_components");

				boolean cityFound = false;
				boolean localityFound = false;

				for (int i = 0; i < results.length(); i++) {

					// Only the first entry of each component's types array is compared.
					if (results.getJSONObject(i).getJSONArray("types").get(0).equals("administrative_area_level_2")) {
						owner.cityName = (String) results.getJSONObject(i).get("long_name");
						cityFound = true;
					}

					if (results.getJSONObject(i).getJSONArray("types").get(0).equals("locality")) {
						owner.localityName = (String) results.getJSONObject(i).get("long_name");
						localityFound = true;
					}

					// Tested after every component, so both kinds may appear in any order; if
					// either is never seen the loop ends and the hometown text is left as it was.
					if (cityFound && localityFound) {
						owner.selectHometown(owner.cityName, owner.localityName);

						owner.getActivity().runOnUiThread(new LocationTextUpdater(this));
						return;
					}
				}
				} finally {
					in.close();
				}
			}
			} finally {
				// Shuts down the client's connections whether the request succeeded or threw.
				httpClient.getConnectionManager().shutdown();
			}
		}

		catch (ClientProtocolException ex) {
			// handle HttpException
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();

		}
	}
}
