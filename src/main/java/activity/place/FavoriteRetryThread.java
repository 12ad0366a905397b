/*
 * Background thread that calls fetchBookmark with the request code from onActivityResult and
 * retries on failure. It posts FavoriteResultRunnable only while the fragment is attached, resumed
 * and not loading more, then reloads the list.
 */
package activity.place;

import lib.api.ApiException;
import lib.api.categories.PlacesApi;
import lib.util.ApiResponse;
import lib.util.RequestException;

import org.json.JSONException;

class FavoriteRetryThread extends Thread {

	final FavoritePlaceListFragment owner;
	private final int requestCode;

	FavoriteRetryThread(FavoritePlaceListFragment owner, int requestCode) {
		this.owner = owner;
		this.requestCode = requestCode;
	}

	@Override
	public void run() {
		try {
			if (owner.getActivity() != null) {
				ApiResponse result = null;
				int counter = 0;
				// retries up to 10 times while the request fails
				do {
					result = PlacesApi.getInstance().fetchBookmark(owner.getActivity(), true, requestCode);
					// counter 9 is the tenth try, so the final failure is still reported.
					if (result.isOk() || counter == 9) {
						if (owner.getActivity() != null && owner.isResumed() && !owner.loadingMore) {
							owner.getActivity().runOnUiThread(new FavoriteResultRunnable(this, result));
						}
						break;
					}
				} while (++counter < 10);
				// Reached after an OK reply or the last failed try, but not when an exception
				// leaves the loop.
				owner.onRefresh();
			}
		} catch (ApiException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (RequestException e) {
			e.printStackTrace();
		}
	}
}
