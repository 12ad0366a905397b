/*
 * Background thread started by ReloadPlaceClickListener. It fetches the feed item's place by id at
 * the expand level PlacesApi puts in the bundle, parses the JSON reply into a Place, and asks
 * NewMainActivity to show its detail page. A reply that is not ok, or any exception, calls the
 * fragment's postLoadFailed. Exceptions are also logged under the ReloadPlaceThread tag.
 */
package activity.place;

import activity.NewMainActivity;

import android.os.Bundle;
import android.util.Log;

import lib.api.categories.PlacesApi;
import lib.api.model.FeedItem;
import lib.api.model.Place;
import lib.util.ApiException;
import lib.util.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

class ReloadPlaceThread extends Thread {
	final ReloadPlaceClickListener listener;
	private final FeedItem place;

	ReloadPlaceThread(ReloadPlaceClickListener listener, FeedItem place) {
		this.listener = listener;
		this.place = place;
	}
	
	@Override
	public void run() {
		try {
			final Place ponder = this.place.getPlace();
			final Bundle expand = new Bundle();
			PlacesApi.getInstance().withExpandLevel(expand);
			// The fragment's activity is the request context, so a detached fragment fails here
			// and falls into the catch-all.
			final ApiResponse getPlaceResult = PlacesApi.getInstance().fetchPlace(
					listener.parent.fragment.getActivity(), false, ponder.getId(), expand);
			if (getPlaceResult.isOk()) {
				// The entity is cast to String, so a non-string entity raises ClassCastException
				// and is handled by the last catch.
				final Place newCrest = new Place(new JSONObject((String)getPlaceResult.getEntity()));
				((NewMainActivity) listener.parent.fragment.getActivity()).showPlaceDetailByPlace(newCrest);
			} else {
				listener.parent.fragment.postLoadFailed();
			}
		} catch (lib.api.ApiException e) {
			Log.e("ReloadPlaceThread", "Failed to reload place", e);
			listener.parent.fragment.postLoadFailed();
		} catch (JSONException e) {
			Log.e("ReloadPlaceThread", "Failed to parse place", e);
			listener.parent.fragment.postLoadFailed();
		} catch (ApiException e) {
			Log.e("ReloadPlaceThread", "Failed to reload place", e);
			listener.parent.fragment.postLoadFailed();
		} catch (org.apache.http.impl.cookie.DateParseException e) {
			Log.e("ReloadPlaceThread", "Failed to reload place", e);
			listener.parent.fragment.postLoadFailed();
		} catch (Exception e) {
			Log.e("ReloadPlaceThread", "Failed to reload place", e);
			listener.parent.fragment.postLoadFailed();
		}
	}
}
