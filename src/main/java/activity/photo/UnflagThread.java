/*
 * Started by setFlagged when flagged was false, it sends postImageFlag for currentFileName. An ok
 * response sets canBeFlagged to false. A response that is not ok but has code 201 is sent once
 * more, and an ok retry does the same. It returns if the fragment is detached and ignores any
 * exception.
 */
package activity.photo;

import lib.api.categories.PlacesApi;
import lib.util.ApiResponse;

class UnflagThread extends Thread {
	final FullSizeImageFragment fragment;
	
	UnflagThread(FullSizeImageFragment fragment){
		super();
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		try {
			if (fragment.getActivity()==null)
				return;
			ApiResponse response = PlacesApi.getInstance().postImageFlag(fragment.getActivity(), FullSizeImageFragment.currentFileName, null);
		
			if (response.isOk()) {
				fragment.canBeFlagged = false;

			} else if (response.getCode() == 201) {
				response = PlacesApi.getInstance().postImageFlag(fragment.getActivity(), FullSizeImageFragment.currentFileName, null);

				if (response.isOk()) {
					fragment.canBeFlagged = false;
				}
			}

		} catch (Exception ignored) {
		}
	}
}
