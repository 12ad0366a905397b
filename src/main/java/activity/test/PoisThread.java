/*
 * Background worker that requests places near a fixed latitude and longitude. It uses paging
 * arguments 0 and 3, distance sort and filter argument "1", then parses the reply into places.
 * Paging, location and sort go into one bundle before the fetch, which sends them together.
 */
package activity.test;

import android.os.Bundle;

import lib.api.categories.PlacesApi;
import lib.api.categories.PlacesApi.SortOrder;
import lib.util.ApiResponse;
import lib.util.RequestException;

import org.json.JSONException;
import org.json.JSONObject;

class PoisThread extends Thread {
	final TestGetPOIs owner;

	PoisThread(final TestGetPOIs owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			Double lat = new Double(25.029510);
			Double lng = new Double(121.548389);
			Bundle data = new Bundle();
			PlacesApi.getInstance().withPaging(data, new Integer(0),
					new Integer(3));
			PlacesApi.getInstance().withLocation(data, lat, lng, null,
					null);
			PlacesApi.getInstance().withSortAndFilter(data,
					"1", SortOrder.DISTANCE,
					null,
					null,
					null,
					null);
			final ApiResponse resp = PlacesApi.getInstance().fetchPlaces(
					owner, false, data);
			// The parse result is discarded, so a parse failure only shows up through the
			// JSONException handler; the marker line prints only after a successful parse.
			PlacesApi.getInstance().parsePlaces(
					new JSONObject((String) resp.getEntity()));
			System.out.println("test");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (RequestException e) {
			e.printStackTrace();
		}
	}
}
