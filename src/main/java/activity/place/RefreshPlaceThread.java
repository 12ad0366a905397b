/*
 * Runs for RefreshPlaceClickListener and reaches the fragment and its activity through
 * listener.parent.fragment. The fetched place replaces the feed item's copy only in the page it
 * opens.
 */
package activity.place;

import activity.NewMainActivity;

import android.os.Bundle;

import lib.api.categories.PlacesApi;
import lib.api.model.FeedItem;
import lib.api.model.Place;
import lib.util.ApiException;
import lib.util.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the full place at the configured expand level, then opens its detail page. A failure
 * says so instead.
 */
class RefreshPlaceThread extends Thread {
	final RefreshPlaceClickListener listener;
	private final FeedItem place;

	RefreshPlaceThread(RefreshPlaceClickListener listener, FeedItem place) {
		this.listener = listener;
		this.place = place;
	}
	
	@Override
	public void run() {
		try {
			final Place ponder = this.place.getPlace();
			final Bundle expand = new Bundle();
			// The empty expand bundle goes through withExpandLevel before fetchPlace sends it
			// along with the place id.
			PlacesApi.getInstance().withExpandLevel(expand);
			final ApiResponse getPlaceResult = PlacesApi.getInstance().fetchPlace(
					listener.parent.fragment.getActivity(), false, ponder.getId(), expand);
			if (getPlaceResult.isOk()) {
				// The reply entity is cast to a String and parsed as JSON into a new Place. A bad
				// body ends in the JSONException branch, and a non-string body ends in the
				// catch-all.
				final Place newCrest = new Place(new JSONObject((String)getPlaceResult.getEntity()));
				((NewMainActivity) listener.parent.fragment.getActivity()).showPlaceDetailByPlace(newCrest);
			} else {
				listener.parent.fragment.postLoadFailed();
			}
		} catch (lib.api.ApiException e) {
			listener.parent.fragment.postLoadFailed();
		} catch (JSONException e) {
			listener.parent.fragment.postLoadFailed();
		} catch (ApiException e) {
			listener.parent.fragment.postLoadFailed();
		} catch (org.apache.http.impl.cookie.DateParseException e) {
			listener.parent.fragment.postLoadFailed();
		} catch (Exception e) {
			listener.parent.fragment.postLoadFailed();
		}
	}
}
