/*
 * Loads the next page of check-ins for the list fragment's place in the background. It appends
 * them to the shared static PlaceCheckinListFragment.checkins list. The request carries paging, an
 * optional location, the fixed RECENT sort and the price and rating filters from PoiFilterPrefs.
 * It then posts a success or failure runnable, but only while the fragment is attached, resumed
 * and not loadingMore.
 */
package activity.place;

import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.maps.model.LatLng;

import lib.api.ApiException;
import lib.api.categories.PlacesApi;
import lib.util.ApiResponse;
import lib.util.PoiFilterPrefs;
import lib.util.RequestException;
import lib.util.googlemap.LocationHelper;

import org.json.JSONException;
import org.json.JSONObject;

class PlaceListFetchThread extends Thread {

	final PlaceCheckinListFragment owner;

	PlaceListFetchThread(PlaceCheckinListFragment owner) 
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		PlacesApi.SortOrder so = PlacesApi.SortOrder.RECENT;
		
		Integer max = null;
		if (PoiFilterPrefs.getMaxPrice(owner.getActivity()) != null)
		{
			max = Integer.parseInt(PoiFilterPrefs.getMaxPrice(owner.getActivity()));
		}

		Integer min = null;
		if (PoiFilterPrefs.getMinPrice(owner.getActivity()) != null)
		{
			min = Integer.parseInt(PoiFilterPrefs.getMinPrice(owner.getActivity()));
		}
		
		Integer rating = PoiFilterPrefs.getRating(owner.getActivity());
		
		// Paging continues after the check-ins already held, ten at a time: with 25 loaded, the
		// request starts at offset 25.
		int offset = 0;
		
		if (PlaceCheckinListFragment.checkins != null) {
			
			offset = PlaceCheckinListFragment.checkins.size();
			
		}
		
		Bundle params = new Bundle();
		
		PlacesApi.getInstance().withPaging(params, offset, 10);
		
		try
		{
			// The first load uses the device's current location, and later loads use pendingData
			// cast to LatLng. A NullPointerException here is swallowed and the request goes out
			// without coordinates.
			if (!owner.hasLoaded)
			{
				Location loc = LocationHelper.getCurrentLocation();
				
				if (loc != null) 
				{
					PlacesApi.getInstance().withLocation(params, 
							loc.getLatitude(), 
							loc.getLongitude(), null, null);
				}
			}
			else if (owner.pendingData != null)
			{
				LatLng location = (LatLng) owner.pendingData;
				PlacesApi.getInstance().withLocation(params, 
						location.latitude, 
						location.longitude, null, null);
			}
		}
		catch (NullPointerException e)
		{
		}
		
		PlacesApi.getInstance().withSortAndFilter(params, owner.placeId,
				so, null, min, max, rating);
		
		params.putString("expandLevel", Integer.toString(1));

		ApiResponse response;
		
		boolean error = false;
		
		try 
		{
			response = PlacesApi.getInstance().fetchPlaceCheckins(
					owner.getActivity(), owner.checkinType, params,
					false);

			// The page is appended under the list's own lock, the same lock the gallery adapter's
			// click listeners wait on; a null list drops the page.
			if (PlaceCheckinListFragment.checkins != null) {

				synchronized (PlaceCheckinListFragment.checkins)
				{

					PlaceCheckinListFragment.checkins.addAll(PlacesApi.getInstance().parseCheckins(
							new JSONObject((String) response.getEntity())).getCheckins());

				}

			}

			if (owner.getActivity() != null 
					&& owner.isResumed() 
					&& !owner.loadingMore) {
				
				owner.getActivity().runOnUiThread(new PlaceListSuccessRunnable(this));
				
			}
		}
		catch (JSONException e) {
			
			error = true;
			
		}
		catch (RequestException e) {
			
			error = true;
			
		}
		catch (ApiException e) {
			
			error = true;
			
		}
		catch (NullPointerException npe) {
			
			error = true;
			
		}
		
		if (error
				&& owner.getActivity() != null 
				&& owner.isResumed() 
				&& !owner.loadingMore) {
		
			owner.getActivity().runOnUiThread(new PlaceListFailureRunnable(this));
			
		}
	}
}
