/*
 * Started by setLiked when liked was true: it calls deleteImageLike for currentFileName and, on an
 * ok response, sets canBeLiked back to true. It returns if the fragment is detached and ignores
 * any exception.
 */
package activity.photo;

import lib.api.categories.PlacesApi;
import lib.util.ApiResponse;

class LikeThread extends Thread {
	final FullSizeImageFragment fragment;
	
	LikeThread(FullSizeImageFragment fragment){
		super();
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		try {
			if (fragment.getActivity() == null)
				return;

			ApiResponse response = PlacesApi.getInstance().deleteImageLike(fragment.getActivity(), FullSizeImageFragment.currentFileName, null);

			if (response.isOk()) {
				fragment.canBeLiked = true;
			}

		} catch (Exception ignored) {
		}
	}
}
