/*
 * Reloads the fragment's place in the background with expand level 4 and stores its bookmark in
 * the fragment's pendingRequest. It then posts BookmarkIconRunnable so the like button is redrawn
 * on the UI thread. Non-OK responses and exceptions leave both the state and the icon as they
 * were.
 */
package activity.place;

import android.os.Bundle;

import lib.api.model.Place;
import lib.api.categories.PlacesApi;
import lib.util.ApiResponse;
import lib.util.RequestException;

import org.json.JSONObject;

class BookmarkToggleThread extends Thread {

	final PlaceDetailFragment owner;

	BookmarkToggleThread(PlaceDetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {

			if (owner.getActivity() != null) {

				Bundle params = new Bundle();
				params.putString("expandLevel", Integer.toString(4));
				ApiResponse response = PlacesApi.getInstance().fetchPlace(owner.getActivity(), true, owner.place.getId(),
						params);

				if (response.isOk()) {

					Place place = PlacesApi.getInstance().parsePlace(new JSONObject((String) response.getEntity()));
					
					owner.pendingRequest = place.getBookmark();
					
					owner.getActivity().runOnUiThread(new BookmarkIconRunnable(this));
				}
			}

		} catch (RequestException e) {

			/* quiet */

		} catch (Exception e) {

			/* quiet */

		}
	}
}
