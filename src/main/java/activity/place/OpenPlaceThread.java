/*
 * Fetches, in the background, the full record for a feed item's place, looked up by id at the
 * expanded detail level. On an OK response the JSON body becomes a new Place, which is passed to
 * NewMainActivity to show its detail. A non-OK response or any exception, including a missing
 * place, ends the thread with nothing shown.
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

class OpenPlaceThread extends Thread {

	final OpenPlaceClickListener listener;
	private final FeedItem placeItem;

	OpenPlaceThread(OpenPlaceClickListener listener, FeedItem item) {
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
			// The item's own Place supplies only the id; the detail screen gets the Place parsed
			// from the response.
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
