package activity.place;

import lib.api.ApiException;

class LoadPlacesThread extends Thread {

	final PlaceBrowseHistoryFragment fragment;
	
	LoadPlacesThread(PlaceBrowseHistoryFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// Fetches nothing itself; it posts the done runnable. Any exception while posting shows
		// the empty state instead.
		boolean mayorshipNotFound = false;
		try {
			if (fragment.getActivity() != null) {
				fragment.getActivity().runOnUiThread(new LoadPlacesDoneRunnable(this));
			}
		} catch (ApiException e) {
			mayorshipNotFound = true;
		} catch (NullPointerException e) {
			mayorshipNotFound = true;
		} catch (Exception e) {
			mayorshipNotFound = true;
		}
		if (mayorshipNotFound) {
			if (fragment.getActivity() != null) {
				fragment.getActivity().runOnUiThread(new NoMayorshipRunnable(this));
			}
		}
	}
}
