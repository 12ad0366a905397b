/*
 * Started by setLiked when liked was false, it sends postImageLike for currentFileName. An ok
 * response sets canBeLiked to false. A response that is not ok but has code 201 is sent once more,
 * and an ok retry does the same. It returns if the fragment is detached and ignores any exception.
 */
package activity.photo;

import lib.api.categories.PlacesApi;
import lib.util.ApiResponse;

class UnlikeThread extends Thread {
	final FullSizeImageFragment fragment;
	
	UnlikeThread(FullSizeImageFragment fragment){
		super();
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		try {
			if (fragment.getActivity() == null)
				return;

			ApiResponse response = PlacesApi.getInstance().postImageLike(fragment.getActivity(), FullSizeImageFragment.currentFileName, null);

			if (response.isOk()) {
				fragment.canBeLiked = false;

			} else if (response.getCode() == 201) {
				response = PlacesApi.getInstance().postImageLike(fragment.getActivity(), FullSizeImageFragment.currentFileName, null);

				if (response.isOk()) {
					fragment.canBeLiked = false;
				}
			}


		} catch (Exception ignored) {

		}
	}
}
