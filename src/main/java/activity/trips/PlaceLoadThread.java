/*
 * Loads a trip's places and photos on a background thread into the fragment's static shared lists,
 * then hands control to the UI thread. Both requests use expandLevel 2 and max 100. If the place
 * list already exists it is refilled in place under its own lock; otherwise it is replaced by a
 * synchronized wrapper. The photo list is always replaced and reversed. On success a
 * PlaceLoadSuccessRunnable is posted. On a caught failure a PlaceLoadFinishRunnable is posted, and
 * when removeOnFail is set the fragment is also removed from the back stack.
 */
package activity.trips;

import activity.photo.PhotoPagerAdapter;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

import lib.api.ApiException;
import lib.api.categories.PlacesApi;
import lib.api.social.SocialService;
import lib.util.ApiResponse;
import lib.util.RequestException;

class PlaceLoadThread extends Thread{
	final TripDetailFragment fragment;
	private final boolean removeOnFail;
	
	PlaceLoadThread(TripDetailFragment tripdetailfragment, boolean removeOnFail) {
		fragment = tripdetailfragment;
		this.removeOnFail = removeOnFail;
	}

	@Override
	public void run() {
		Bundle bundle = new Bundle();
		// A null or empty trip id skips both requests and posts nothing, neither success nor
		// failure.
		if(fragment.tripIdText != null && !"".equals(fragment.tripIdText)) {
			bundle.putString("expandLevel", String.valueOf(2));
			bundle.putString("max", String.valueOf(100));
			// error is cleared whenever the try block finishes, even if the fragment is no longer
			// resumed and nothing is posted.
			boolean error = true;
			try {
				ApiResponse post = SocialService.getInstance().fetchTripPlaces(fragment.getActivity(), true, bundle, fragment.userName, fragment.tripIdText);
			
				if(TripDetailFragment.tripPlaces != null){
					// Refilling under the list's own monitor keeps the same object that
					// PlaceListAdapter locks on, so a reader never sees the list between clear and
					// addAll.
					synchronized(TripDetailFragment.tripPlaces) {
						TripDetailFragment.tripPlaces.clear();
						JSONObject jsonObject = new JSONObject((String)post.getEntity());
						TripDetailFragment.tripPlaces.addAll(PlacesApi.getInstance().parsePlaces(jsonObject).getPlaces());
					}
				}
				else{
					JSONObject jsonObject = new JSONObject((String)post.getEntity());
					TripDetailFragment.tripPlaces = PlacesApi.getInstance().parsePlaces(jsonObject).getPlaces();
					// On the first load the list is wrapped in a synchronized list, and that
					// wrapper becomes the lock that later synchronized blocks use.
					TripDetailFragment.tripPlaces = Collections.synchronizedList(TripDetailFragment.tripPlaces);
				}
				// 募集照片
				ApiResponse post2 = SocialService.getInstance().fetchTripImages(fragment.getActivity(), true, bundle, fragment.userName, fragment.tripIdText);
				JSONObject j2 = new JSONObject((String) post2.getEntity());
				TripDetailFragment.tripPhotos = PlacesApi.getInstance().parseAttachments(j2).getAttachments();
				TripDetailFragment.tripPhotos = Collections.synchronizedList(TripDetailFragment.tripPhotos);
				// Photos are shown in the reverse of the order the API parse returns them.
				Collections.reverse(TripDetailFragment.tripPhotos);
				
				fragment.photoAdapter  = new PhotoPagerAdapter(fragment.getFragmentManager(), TripDetailFragment.tripPhotos);
				
				if(fragment.photoAdapter == null){
					fragment.photoFallback = true;
					fragment.photoAdapter  = new PhotoPagerAdapter(fragment.getFragmentManager(), true);
				}
				
				// Results are posted only while the fragment is attached, resumed and not stopped;
				// stopped is reset by each new load.
				if (fragment.getActivity() != null && fragment.isResumed() && !fragment.stopped) {
		    		fragment.getActivity().runOnUiThread(new PlaceLoadSuccessRunnable(this));
		    		error = false;
		        } else {
		        	error = false;
		        }
			}
			catch(ApiException e){
			}
			catch(RequestException e){
			}
			catch(JSONException e){
			} catch (NullPointerException e) {
			}
			// error is still true only when one of the four caught exception types interrupted the
			// try block. Any other exception ends the thread without reporting anything.
			if (error) {	
		    	if (fragment.getActivity() != null && fragment.isResumed() && !fragment.stopped) {
			        fragment.getActivity().runOnUiThread(new PlaceLoadFinishRunnable(this, removeOnFail));
			        if (removeOnFail) {
			        	fragment.getFragmentManager().beginTransaction().remove(fragment).commit();
			        	// Pops the back-stack entry named "TripDetailFragment" and every entry
			        	// above it.
			        	fragment.getFragmentManager().popBackStack("TripDetailFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
			        }
		    	}
		    }
		}
	}
}
