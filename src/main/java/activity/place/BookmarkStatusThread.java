/*
 * Checks in the background whether the fragment's place is bookmarked by sending its id to the
 * bookmarks endpoint. An OK response carrying a "place" object stores that place's bookmark in
 * pendingRequest and turns the icon on. A non-OK response clears pendingRequest and turns the icon
 * off. An OK response without "place" changes nothing, and exceptions are swallowed.
 */
package activity.place;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import lib.api.model.Place;
import lib.api.categories.PlacesApi;
import lib.util.ApiResponse;
import lib.util.RequestException;

import org.json.JSONObject;

class BookmarkStatusThread extends Thread {

	final PlaceDetailFragment owner;

	BookmarkStatusThread(PlaceDetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {

			if (owner.getActivity() != null) {

				List<Place> places = new ArrayList<Place>();
				
				if (places != null)
				{
					/* add for bookmark check */
					places.add(owner.place);
					
					if (places.size() > 0) {

						Bundle params = new Bundle();
						PlacesApi.getInstance().withPlaceIds(params, places);
						ApiResponse response = PlacesApi.getInstance().fetchBookmarks(owner.getActivity(), true,
								params);

						if (response.isOk()) {

							JSONObject d = new JSONObject((String) response.getEntity());

							if (d.has("place")){

								Place place = PlacesApi.getInstance().parsePlace(d.getJSONObject("place"));

								owner.pendingRequest = place.getBookmark();
								
								// The fragment may have been detached during the network call, in
								// which case the icon update is dropped.
								if (owner.getActivity() != null) {

									owner.getActivity().runOnUiThread(new BookmarkOnRunnable(this));

								}
							}
						} else {
							owner.pendingRequest = null;

							if (owner.getActivity() != null) {
								owner.getActivity().runOnUiThread(new BookmarkOffRunnable(this));
							}
						}
					}
				}
			}

		} catch (RequestException e) {

			/* quiet */

		} catch (Exception e) {

			/* quiet */

		}
	}
}
