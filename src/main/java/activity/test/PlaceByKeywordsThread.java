/*
 * Background worker that puts one keyword and three null filters into a search bundle, requests
 * matching places, and parses the reply body. The parsed place is not kept, so the visible outcome
 * is a printed stack trace when the request or parse fails.
 */
package activity.test;

import android.os.Bundle;

import lib.api.places.PlacesService;
import lib.util.ApiResponse;
import lib.util.RequestException;

import org.json.JSONException;
import org.json.JSONObject;

class PlaceByKeywordsThread extends Thread {
	final TestGetPlaceByKeywords owner;

	PlaceByKeywordsThread(final TestGetPlaceByKeywords owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			Bundle data = new Bundle();
			PlacesService.getInstance().addSearchParams(data,
					"\u7fa9", null, null, null);
			// The entity is cast to a String before JSON parsing.
			final ApiResponse resp = PlacesService.getInstance().getPlaces(
					owner, false, data);

			PlacesService.getInstance().parsePlace(
					new JSONObject((String) resp.getEntity()));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (RequestException e) {
			e.printStackTrace();
		}
	}
}
