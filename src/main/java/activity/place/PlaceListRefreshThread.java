/*
 * Background loader for the first page of the place list. When the fragment is visible, it picks a
 * sort order from the fragment's category and the saved filter preferences, then adds price and
 * rating filters and a location. It fetches 20 places, replaces PlaceListFragment.currentPlaces
 * with them, and copies them into a per-tab cache chosen by categoryKey or mode. Success posts
 * ListResultsRunnable; any failure posts RefreshRunnable and may tear down the fragment. It builds
 * a fresh Bundle, so the fragment's arguments are only read.
 */
package activity.place;

import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.google.android.gms.maps.model.LatLng;
import com.taiwanyo.places.android.newversion.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import lib.api.ApiException;
import lib.api.categories.PlacesApi;
import lib.api.places.PlacesService;
import lib.util.ApiResponse;
import lib.util.PoiFilterPrefs;
import lib.util.RequestException;
import lib.util.googlemap.LocationHelper;

import org.json.JSONException;
import org.json.JSONObject;

class PlaceListRefreshThread extends Thread {
	final PlaceListFragment listFragment;
	/**
	 * Set per thread; when true, a failed request also removes the fragment and clears its
	 * back-stack entries.
	 */
	final private boolean clearStackOnError;
	
	PlaceListRefreshThread(PlaceListFragment listFragment, boolean clearStackOnError) {
		this.listFragment = listFragment;
		this.clearStackOnError = clearStackOnError;
	}
	
	@Override
	public void run() {
		//reflash list view groups
		String countryName = null;
		String cityName = null;
		Boolean showCurrentLocation = true;
		
		// An invisible fragment makes the whole run a no-op, so no request is sent.
		if(listFragment.visible){
			if (listFragment.getArguments() != null) {

				Bundle args = listFragment.getArguments();
				countryName = args.getString("country_chi");
				cityName = args.getString("city_chi");

				//提取關鍵字
				String searchWord = "";
				if(args.getString("searchWord") != null && args.getString("searchWord").length() >= 1){
					searchWord = args.getString("searchWord");
				}

				//從搜尋popup判斷是否為在地
				if("true".equals(args.getString("showCurrent"))){
					// showCurrent must be the exact string "true"; any other value or a missing
					// key with arguments present means a region search, while no arguments at all
					// keep true.
					showCurrentLocation = true;
				}else{
					showCurrentLocation = false;
				}
			}			

			//prepare params to request server
			PlacesApi.SortOrder filter = PlacesApi.SortOrder.DISTANCE;


			//瀏覽推薦排序

			if(listFragment.category != null){
				if(listFragment.category.equals("category")){

					// Defaults to distance when the fragment is detached and the saved sort cannot
					// be read.
					int selected = R.id.sortDistance;
					if(listFragment.getActivity() != null){
						selected = PoiFilterPrefs.getSort(listFragment.getActivity());
					}

					// Maps the saved sort button id to an order; an unknown id falls back to
					// DISTANCE.
					switch(selected){
					case R.id.sortDistance:
						filter = PlacesApi.SortOrder.DISTANCE;
						break;
					case R.id.sortNew:
						filter = PlacesApi.SortOrder.RECENT;
						break;
					case R.id.sortPopular:
						filter = PlacesApi.SortOrder.POPULAR;
						break;
					case R.id.sortTrending:
						filter = PlacesApi.SortOrder.TRENDINGPOPULARITY;
						break;
					default:
						filter = PlacesApi.SortOrder.DISTANCE;
					}

				}else if(listFragment.category.equals("popular")){

					// REVIEW and CHECKIN modes keep distance order; otherwise POPULAR is also
					// saved as the sort preference, so a later "category" refresh reading it also
					// sorts by popularity.
					if(listFragment.mode.equals(PlacesApi.EntryType.REVIEW) || listFragment.mode.equals(PlacesApi.EntryType.CHECKIN)){
						filter = PlacesApi.SortOrder.DISTANCE;
					}else{
						filter = PlacesApi.SortOrder.POPULAR;

						if(listFragment.getActivity() != null){
							PoiFilterPrefs.setSort(listFragment.getActivity(), R.id.sortPopular);
						}
					}

				}else if(listFragment.category.equals("trending")){
					filter = PlacesApi.SortOrder.TRENDINGPOPULARITY;

					if(listFragment.getActivity() != null){
						// Saving the trending sort makes later "category" refreshes read
						// TRENDINGPOPULARITY from preferences.
						PoiFilterPrefs.setSort(listFragment.getActivity(), R.id.sortTrending);
					}

				}else if(listFragment.category.equals("Media")){
					filter = PlacesApi.SortOrder.DISTANCE;

					listFragment.getActivity();

				}else if(listFragment.category.equals("Blogger")){
					filter = PlacesApi.SortOrder.DISTANCE;

					listFragment.getActivity();
				}else if(listFragment.category.equals("keywords")){
					// A category value that matches none of these names keeps the DISTANCE
					// default.
					filter = PlacesApi.SortOrder.DISTANCE;
				}
			}


			//filters
			Integer minPrice = null;
			Integer maxPrice = null;
			// Rating defaults to 0 and is sent even when the fragment is detached.
			Integer rating = 0;	//default 0
			
			// Saved prices are strings parsed here outside any try, so a non-numeric saved value
			// throws out of run() before any request is sent.
			if (PoiFilterPrefs.getMinPrice(listFragment.getActivity()) != null) {
				minPrice = Integer.parseInt(PoiFilterPrefs.getMinPrice(listFragment.getActivity()));
			}
			if (PoiFilterPrefs.getMaxPrice(listFragment.getActivity()) != null) {
				maxPrice = Integer.parseInt(PoiFilterPrefs.getMaxPrice(listFragment.getActivity()));
			}
			if (listFragment.getActivity() != null) {
				rating = PoiFilterPrefs.getRating(listFragment.getActivity());
			}

			//get current location
			final Bundle args = new Bundle();

			// Paging is written again after the filters, so 0 and 20 are the values sent.
			PlacesApi.getInstance().withPaging(args, 0, 20);
			
			try{
				if(listFragment.showAsList){
					
					if(listFragment.payload != null){
						
						LatLng newlatlng = (LatLng) listFragment.payload;
						
						// Coordinates are rounded to 7 decimals through a Locale.US format, so the
						// separator is always a dot for parseDouble; e.g. 25.03396789 becomes
						// 25.0339679.
						PlacesApi.getInstance().withLocation(args
								, Double.parseDouble(String.format(Locale.US, "%.7f", newlatlng.latitude))
								, Double.parseDouble(String.format(Locale.US, "%.7f", newlatlng.longitude)), null, null);
					}
					//in list mode, the given position is used only once
					listFragment.showAsList = false;
				}else{
					Location currentLocation = LocationHelper.getCurrentLocation();
					if(currentLocation != null){
						// Device coordinates are sent unrounded; a null location sends no
						// position.
						PlacesApi.getInstance().withLocation(args, currentLocation.getLatitude(), currentLocation.getLongitude(), null, null);
					}
				}
			}catch(NullPointerException e){
				
			}catch(java.lang.IllegalStateException e){
				
				// An IllegalStateException from the location lookup prompts the user to enable
				// location only while the fragment is resumed and loading is unfinished; the
				// request then continues without a position.
				try{
					if (listFragment.getActivity() != null && listFragment.isResumed() && !listFragment.loadFinished) {
						listFragment.getActivity().runOnUiThread(new LocationSettingsPromptRunnable(this));
					}
				}catch(Exception e2){
					
				}	
			
			}

			//set api level
			args.putString("expandLevel", String.valueOf(2));
			
			//set the city name and country name
			if(!showCurrentLocation){
				// A region search with a category key sorts by relevance, overriding the
				// category's order.
				if(listFragment.categoryKey != null){

					filter = PlacesApi.SortOrder.RELEVANCE;
				}
				// Only the combined name is sent, e.g. country "X" with no city gives "X"; country
				// and city themselves are not passed.
				if(countryName != null && cityName != null){
					PlacesService.getInstance().addSearchParams(args, null, null, null, countryName+cityName);
				}else if(countryName != null && cityName == null){
					PlacesService.getInstance().addSearchParams(args, null, null, null, countryName);
				}else if(countryName == null && cityName != null){
					PlacesService.getInstance().addSearchParams(args, null, null, null, cityName);
				}else{
					PlacesService.getInstance().addSearchParams(args, null, null, null, null);
				}
			}

			// This is the only call that carries the price and rating filters.
			PlacesApi.getInstance().withSortAndFilter(args, listFragment.categoryKey, filter, null, minPrice, maxPrice, rating);
			PlacesApi.getInstance().withPaging(args, 0, 20);
			PlacesApi.getInstance().withExpandLevel(args);

			LocationHelper.getCurrentLocation();

			//set category key
			try{
				if(listFragment.categoryKey != null){
					PlacesApi.getInstance().withSortAndFilter(args, listFragment.categoryKey, null, null, null, null, null);
				}
			}catch(Exception e){
				
			}

			//fetch result from server			
			try {
				
				// Parsing below throws on a malformed entity, which lands in the shared failure
				// handling.
				ApiResponse res = PlacesApi.getInstance().fetchPlaces(listFragment.getActivity(), true, args);

				//do the parsing and put result inside global
				if(PlaceListFragment.currentPlaces != null){
					
					// Replaces the shared list with a fresh one holding only this first page;
					// pages appended earlier are dropped. The page is parsed before it is shared,
					// so the list on screen is never seen empty meanwhile.
					synchronized(PlaceListFragment.currentPlaces){
						PlaceListFragment.currentPlaces = Collections.synchronizedList(new ArrayList<>(PlacesApi.getInstance().parsePlaces(new JSONObject((String) res.getEntity())).getPlaces()));
					}
				}else{
					// A null shared list is replaced directly, without locking.
					PlaceListFragment.currentPlaces = Collections.synchronizedList(PlacesApi.getInstance().parsePlaces(new JSONObject((String) res.getEntity())).getPlaces());
				}

				//put into list for different pages to cache
				if (PlaceListFragment.currentPlaces != null) {
					
					// Caches get a snapshot copy, so later pages appended to currentPlaces by the
					// load thread do not change them.
					final ArrayList placeList = new ArrayList<>(PlaceListFragment.currentPlaces);

					// Keys popular, trending and keywords have their own caches, and any other
					// key, numeric ones included, goes to nearbyPlaces. A null key caches only in
					// REVIEW or CHECKIN mode, into reviewPlaces.
					if(listFragment.categoryKey != null){
						//popular/trending
						if(listFragment.categoryKey.equals("popular")){
							PlaceListFragment.popularPlaces = placeList;
						}else if(listFragment.categoryKey.equals("trending")){
							PlaceListFragment.trendingPlaces = placeList;
						}else if(listFragment.categoryKey.equals("keywords")){
							PlaceListFragment.keywordPlaces = placeList;
						}else{
							PlaceListFragment.nearbyPlaces = placeList;
						}
					}else{
						if(listFragment.mode.equals(PlacesApi.EntryType.REVIEW) || listFragment.mode.equals(PlacesApi.EntryType.CHECKIN)){
							PlaceListFragment.reviewPlaces = placeList;
						}
					}
				}
				
				// Results reach the UI only while the fragment is shown and not loadFinished, which
				// includes a reply that comes before its first resume; otherwise they stay in the
				// shared lists.
				if (listFragment.getActivity() != null && listFragment.isVisible() && !listFragment.loadFinished) {
					listFragment.getActivity().runOnUiThread(new ListResultsRunnable(this));
				}

			} catch (JSONException e) {
				e.printStackTrace();
				
				// Every failure type, OutOfMemoryError included, gets this same handling and only
				// while resumed and unfinished. RefreshRunnable is posted, and with
				// clearStackOnError the fragment is removed and the back stack is popped up to and
				// including the entry named "PlaceListFragment".
				if (listFragment.getActivity() != null && listFragment.isResumed() && !listFragment.loadFinished) {
					listFragment.getActivity().runOnUiThread(new RefreshRunnable(this, clearStackOnError));
					if (clearStackOnError) {
						listFragment.getFragmentManager().beginTransaction().remove(listFragment).commit();
						listFragment.getFragmentManager().popBackStack("PlaceListFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
					}
				}
			} catch (RequestException e) {
				e.printStackTrace();
				
				if (listFragment.getActivity() != null && listFragment.isResumed() && !listFragment.loadFinished) {
					listFragment.getActivity().runOnUiThread(new RefreshRunnable(this, clearStackOnError));
					if (clearStackOnError) {
						listFragment.getFragmentManager().beginTransaction().remove(listFragment).commit();
						listFragment.getFragmentManager().popBackStack("PlaceListFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
					}
				}
			} catch (ApiException e) {
				e.printStackTrace();
				
				if (listFragment.getActivity() != null && listFragment.isResumed() && !listFragment.loadFinished) {
					listFragment.getActivity().runOnUiThread(new RefreshRunnable(this, clearStackOnError));
					if (clearStackOnError) {
						listFragment.getFragmentManager().beginTransaction().remove(listFragment).commit();
						listFragment.getFragmentManager().popBackStack("PlaceListFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
					}
				}
			} catch (NullPointerException e) {				
				e.printStackTrace();
				
				if (listFragment.getActivity() != null && listFragment.isResumed() && !listFragment.loadFinished) {
					listFragment.getActivity().runOnUiThread(new RefreshRunnable(this, clearStackOnError));
					if (clearStackOnError) {
						listFragment.getFragmentManager().beginTransaction().remove(listFragment).commit();
						listFragment.getFragmentManager().popBackStack("PlaceListFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				
				if (listFragment.getActivity() != null && listFragment.isResumed() && !listFragment.loadFinished) {
					listFragment.getActivity().runOnUiThread(new RefreshRunnable(this, clearStackOnError));
					if (clearStackOnError) {
						listFragment.getFragmentManager().beginTransaction().remove(listFragment).commit();
						listFragment.getFragmentManager().popBackStack("PlaceListFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
					}
				}
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				
				if (listFragment.getActivity() != null && listFragment.isResumed() && !listFragment.loadFinished) {
					listFragment.getActivity().runOnUiThread(new RefreshRunnable(this, clearStackOnError));
					if (clearStackOnError) {
						listFragment.getFragmentManager().beginTransaction().remove(listFragment).commit();
						listFragment.getFragmentManager().popBackStack("PlaceListFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
					}
				}
			}

		}

	}

}
