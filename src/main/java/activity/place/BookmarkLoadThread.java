/*
 * Asks the places API in the background for the bookmark of the fragment's pending request, trying
 * up to ten times. On the first OK response it clears pendingRequest and posts a runnable that
 * resets the like button icon. Any exception ends all attempts silently.
 */
package activity.place;

import lib.api.categories.PlacesApi;
import lib.util.ApiResponse;
import lib.util.RequestException;

import org.json.JSONObject;

class BookmarkLoadThread extends Thread {

	final PlaceDetailFragment owner;

	BookmarkLoadThread(PlaceDetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {

			if (owner.getActivity() != null) {

				// A non-OK response just moves on to the next attempt; after ten of them nothing
				// has changed.
				for (int i = 0; i < 10; i++) {

					ApiResponse response = PlacesApi.getInstance().fetchBookmarkForPlace(owner.getActivity(), true, owner.pendingRequest);

					if (response.isOk()) {

						new JSONObject((String) response.getEntity());

						/* get out, no need for other attempts */
						owner.pendingRequest = null;

						owner.getActivity().runOnUiThread(new BookmarkIconResetRunnable(this));

						return;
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
