/*
 * Fetches the server state for currentFileName and shows it. The response entity is parsed as a
 * JSON object, and its canBeLiked and canBeFlagged strings become booleans: only "true", in any
 * letter case, gives true. The values are stored on the fragment and passed to showState. A
 * detached fragment, a response that is not ok or any exception leaves the icons unchanged, and
 * exceptions are printed.
 */
package activity.photo;

import lib.api.RequestException;
import lib.api.categories.PlacesApi;
import lib.util.ApiException;
import lib.util.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

class LoadLikeStateThread extends Thread {
	final FullSizeImageFragment fragment;

	LoadLikeStateThread(FullSizeImageFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void run() {
		try {
			if (fragment.getActivity() == null)
				return;

			ApiResponse response = PlacesApi.getInstance().fetchImage(
					fragment.getActivity(),
					FullSizeImageFragment.currentFileName, null);

			if (response.isOk()) {

				JSONObject object = new JSONObject((String) response.getEntity());
				fragment.canBeLiked = Boolean.valueOf(object.getString("canBeLiked"));
				fragment.canBeFlagged = Boolean.valueOf(object.getString("canBeFlagged"));

				fragment.showState(fragment.canBeLiked, fragment.canBeFlagged);
			}
		  
		} catch (RequestException e){
			e.printStackTrace();
		} catch (JSONException e){
			e.printStackTrace();
		} catch (ApiException e) {
			e.printStackTrace();
		} catch (Exception e){
			e.printStackTrace();
		}
	}
}
