/*
 * Background loader that appends the next page of places to the shared static
 * PlaceListFragment.currentPlaces. It reads the search word, country, city and showCurrent from
 * the fragment's arguments. It then builds the request through repeated PlacesApi and
 * PlacesService calls and fetches it. Parsed places are appended and PlaceListUpdateRunnable is
 * posted to the UI thread, except for an OK-only reply, which posts a runnable that does nothing.
 * JSON, request, API and null-pointer failures are swallowed, so a failed page leaves the list as
 * it was.
 */
package activity.place;

import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.maps.model.LatLng;

import java.util.Collections;

import lib.api.ApiException;
import lib.api.categories.PlacesApi;
import lib.api.places.PlacesService;
import lib.util.ApiResponse;
import lib.util.RequestException;
import lib.util.googlemap.LocationHelper;

import org.json.JSONException;
import org.json.JSONObject;

class PlaceListLoadThread extends Thread {
	final PlaceListFragment listFragment;
	
	PlaceListLoadThread(PlaceListFragment listFragment) {
		this.listFragment = listFragment;		
	}
	
	@Override
	public void run() {

		Bundle args = new Bundle();
		// Without fragment arguments the word stays empty and showCurrentLocation stays true.
		String searchWord="";
		String countryName = null;
		String cityName = null;
		Boolean showCurrentLocation = true;
		
		if (listFragment.getArguments() != null) {								
			// args is the fragment's own Bundle here, so every with* and addSearchParams call
			// below writes request parameters into the fragment's arguments, where they remain for
			// later loads.
			args = listFragment.getArguments();
			countryName = args.getString("country_chi");
			cityName = args.getString("city_chi");
			
			//提取搜尋關鍵字
			if(args.getString("searchWord") != null && args.getString("searchWord").length() > 1){
				searchWord = args.getString("searchWord");
			}
			
			//判斷Map參數
			if("true".equals(args.getString("showCurrent"))){
				showCurrentLocation = true;
			}else{
				showCurrentLocation = false;
			}				
			
			// The final searchWord is the raw argument, so it is null when the key is absent; the
			// branches below treat null apart from blank.
			searchWord = args.getString("searchWord");//get key word
		}
		
		try{
			
			PlacesApi.SortOrder filter = PlacesApi.SortOrder.DISTANCE;
			// Paging starts at 0 with 20 and is replaced by the real offset once loading goes
			// ahead.
			PlacesApi.getInstance().withPaging(args, 0, 20);
			
			//set filter strategy by different param
			if(searchWord != null){
				//a keyword sorts by distance, otherwise by relevance
				if(searchWord.equals(" ") || searchWord.equals("")){
					PlacesApi.getInstance().withSortAndFilter(args, null, PlacesApi.SortOrder.RELEVANCE, null, null, null, null);
				}else{
					PlacesApi.getInstance().withSortAndFilter(args, null, PlacesApi.SortOrder.DISTANCE, null, null, null, null);
				}
			}else{				
				PlacesApi.getInstance().withSortAndFilter(args, null, PlacesApi.SortOrder.RELEVANCE, null, null, null, null);
			}

			int currentCount;
			if(PlaceListFragment.currentPlaces != null){
				currentCount = PlaceListFragment.currentPlaces.size();
			}else{
				currentCount = 0;
			}
			// Nothing is requested until the shared list holds at least 20 places; with 0 to 19
			// the thread ends silently. The offset is the current size, so 40 loaded places
			// request from 40, with 20 as the second paging value.
			if(currentCount >= 20){

				int fromNum = currentCount;
				int toNum = 20;
				PlacesApi.getInstance().withPaging(args, fromNum, toNum);

				//set current location
				try{
					
					
					// A LatLng payload in list mode centres the search on that point once;
					// otherwise the device location is used. Any failure here, including a payload
					// that is not a LatLng, is caught and the request goes without a location.
					if(listFragment.showAsList){
						
						if(listFragment.payload != null){
							LatLng newlatlng = (LatLng) listFragment.payload;
							PlacesApi.getInstance().withLocation(args, newlatlng.latitude, newlatlng.longitude, null, null);
						}
						//in list mode, the given position is used only once
						listFragment.showAsList = false;
					}else{
						Location currentLocation = LocationHelper.getCurrentLocation();
						if(currentLocation != null){
							PlacesApi.getInstance().withLocation(args, currentLocation.getLatitude(), currentLocation.getLongitude(), null, null);
						}						
					}
					
				}catch(NullPointerException e){
					
				}catch(Exception e){
					
				}
				
				//set the city name and country name
				if(!showCurrentLocation){
					
					// Country and city are passed separately and joined for the fourth value, e.g.
					// country "X" and city "Y" give "XY".
					if(countryName != null && cityName != null){
						PlacesService.getInstance().addSearchParams(args, null, countryName, cityName, countryName+cityName);
					}else if(countryName != null && cityName == null){
						PlacesService.getInstance().addSearchParams(args, null, countryName, null, countryName);
					}else if(countryName == null && cityName != null){
						PlacesService.getInstance().addSearchParams(args, null, null, cityName, cityName);
					}else{
						PlacesService.getInstance().addSearchParams(args, null, null, null, null);
					}
				}
				
				//set key word
				if(searchWord != null){
					//a keyword sorts by distance, otherwise by relevance
					if(searchWord.equals(" ") || searchWord.equals("")){
						PlacesApi.getInstance().withSortAndFilter(args, null, PlacesApi.SortOrder.RELEVANCE, null, null, null, null);
						// An empty word's first page came from PlaceListRefreshThread, which sorts by
						// distance around the current location.
						if(searchWord.equals(" ") || !showCurrentLocation){
							// filter keeps DISTANCE only for an empty word with showCurrent true;
							// a single-space word always switches it to RELEVANCE.
							filter = PlacesApi.SortOrder.RELEVANCE;
						}
					}else{
						PlacesApi.getInstance().withSortAndFilter(args, null, PlacesApi.SortOrder.DISTANCE, null, null, null, null);
						// Only a non-blank word becomes a search parameter.
						PlacesService.getInstance().addSearchParams(args, searchWord, null, null, null);
					}
				}else{
					
					if(showCurrentLocation){
						PlacesApi.getInstance().withSortAndFilter(args, null, PlacesApi.SortOrder.DISTANCE, null, null, null, null);
					}else{
						PlacesApi.getInstance().withSortAndFilter(args, null, PlacesApi.SortOrder.RELEVANCE, null, null, null, null);
						filter = PlacesApi.SortOrder.RELEVANCE;
					}
					
				}

				//set category key
				try{
					// A non-null category key is applied with a null sort, so this call adds the
					// category without choosing the order.
					if(listFragment.categoryKey != null){
							PlacesApi.getInstance().withSortAndFilter(args, listFragment.categoryKey,null, null, null, null, null); 
					}
				}catch(Exception e){
					
				}
				
				//fetch data from server
				PlacesApi.getInstance().withSortAndFilter(args, null, filter, null, null, null, null);
				// The sort chosen in filter is applied last, after the category call, just before
				// the request.
				PlacesApi.getInstance().withExpandLevel(args);

				// This page goes through PlacesService.getPlaces, while the first page in
				// PlaceListRefreshThread uses PlacesApi.fetchPlaces.
				ApiResponse res = PlacesService.getInstance().getPlaces(listFragment.getActivity(), true, args);

				// A reply containing the bare OK object is not parsed, so no places are appended
				// for it.
				if(res.toString().indexOf("{\"response\":\"OK\"}") >= 0){
					if (listFragment.getActivity() != null && listFragment.isResumed()) {
						listFragment.getActivity().runOnUiThread(new NoOpRunnable(this));
					}
				}else{
					if(PlaceListFragment.currentPlaces != null){
						// Locking on the list object makes the bulk append atomic against other
						// code that synchronizes on the same list.
						synchronized(PlaceListFragment.currentPlaces){
							PlaceListFragment.currentPlaces.addAll(PlacesService.getInstance().parsePlaces(new JSONObject((String) res.getEntity())).getPlaces());
						}
					}else{
						PlaceListFragment.currentPlaces = Collections.synchronizedList(PlacesService.getInstance().parsePlaces(new JSONObject((String) res.getEntity())).getPlaces());
					}

		            // The UI is updated only while the fragment is resumed and loadFinished is
		            // false; otherwise the appended places wait in the shared list.
		            if (listFragment.getActivity() != null && listFragment.isResumed() && !listFragment.loadFinished) {
		            	listFragment.getActivity().runOnUiThread(new PlaceListUpdateRunnable(this));
					}
				}					
				
			}
		}catch(JSONException e){
			
		}catch(RequestException e){
			
		}catch(ApiException e){
			
		}catch(NullPointerException e){
			
		}
	}
}
