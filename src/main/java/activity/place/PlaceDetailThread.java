/*
 * Fetches, in the background, a feed item's place by id at the expanded detail level, ending in
 * NewMainActivity's place-detail screen. The item's Place supplies only the id; the Place shown is
 * built from the response body, and only when the response is OK. Any exception, including a
 * missing place or a failed cast, ends the thread with nothing shown.
 */
package activity.place;

import activity.NewMainActivity;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import lib.api.categories.PlacesApi;
import lib.api.model.FeedItem;
import lib.api.model.Place;
import lib.util.ApiResponse;
import lib.util.RequestException;

class PlaceDetailThread extends Thread {

	final PlaceDetailClickListener2 listener;
	private final FeedItem placeItem;

	PlaceDetailThread(PlaceDetailClickListener2 listener, FeedItem item) {
		super();
		this.listener = listener;
		this.placeItem = item;
	}

	@Override
	public void run() {
		ApiResponse response;
		try {
			
			Place place = placeItem.getPlace();

			Bundle params = new Bundle();
			PlacesApi.getInstance().withExpandLevel(params);
			response = PlacesApi.getInstance().fetchPlace(
					listener.adapter.fragment.getActivity(), false, place.getId(),
					params);
			if (response.isOk()) {
				place = new Place(new JSONObject(
						(String) response.getEntity()));
				
				((NewMainActivity) listener.adapter.fragment.getActivity()).showPlaceDetailByPlace(place);

			}
		} catch (lib.api.ApiException e) {
		} catch (JSONException e) {
		} catch (RequestException e) {
		} catch (org.apache.http.impl.cookie.DateParseException e) {
		}
		   catch (Exception e) {
		} 
	}
}
