package activity.place;

import android.os.Bundle;

import lib.api.categories.PlacesApi;
import lib.util.ApiResponse;
import lib.util.RequestException;

import org.json.JSONObject;

class PlaceRefreshThread extends Thread {

	final PlaceDetailFragment owner;

	PlaceRefreshThread(PlaceDetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run()
	{
		// A fragment with no activity is closed instead of refreshed.
		if (owner.getActivity() == null)
		{
			owner.closeFragment();
		}
		else
		{
			try
			{
				Bundle params = new Bundle();
				params.putString("expandLevel", Integer.toString(3));
				ApiResponse response = PlacesApi.getInstance().fetchPlace(owner.getActivity(), true, owner.place.getId(),
						params);

				if (response.isOk()) {

					// The place is replaced here; the UI update posted below binds it.
					owner.place = PlacesApi.getInstance().parsePlace(new JSONObject((String) response.getEntity()));

					if (owner.getActivity() != null) {
						
						owner.getActivity().runOnUiThread(new PlaceRefreshUiRunnable(this));
						
					}
					
					// Details are fetched after posting, whether or not the activity was still
					// attached.
					owner.fetchPlaceDetails();
						
				}
				else
				{
					showFailure();
				}
			}
			catch (RequestException e) {

				showFailure();

			}
			catch (Exception e) {

				showFailure();

			}
		}
	}

	/**
	 * A failed refresh says so and ends the loading state, showing the place the screen was opened
	 * with.
	 */
	private void showFailure()
	{
		if (owner.getActivity() != null)
		{
			owner.getActivity().runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					owner.onLoadFailed();
					new PlaceRefreshUiRunnable(PlaceRefreshThread.this).run();
				}
			});
		}
	}
}
