/*
 * Background thread that fetches the next page of followers and appends it to the fragment's list
 * while holding that list's lock. Success posts the load-more-done runnable. Any caught exception
 * posts the failure runnable instead. Each is posted only while the fragment is attached, resumed
 * and not flagged as loading.
 */
package activity.user;

import android.os.Bundle;

import lib.api.categories.PlacesApi;
import lib.api.social.SocialService;
import lib.util.ApiException;
import lib.util.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

class FansLoadMoreTask extends Thread {
    final UserFansListFragment fragment;
    FansLoadMoreTask(final UserFansListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        
        boolean fail = false;
        final int LOAD_COUNT = 10;
        // The offset is the number of users already held: with 20 users, withPaging gets offset 20
        // and count 10, and a null list gives 0.
        int offset = fragment.users != null ? fragment.users.size() : 0;
        Bundle args = new Bundle();
        PlacesApi.getInstance().withPaging(args, offset, LOAD_COUNT);
        try{
        	
        	ApiResponse response = SocialService.getInstance().fetchUserFollowers(fragment.getActivity(), true, args, fragment.userName);
            
            // A null list means no first load has been applied, so the fetched page is discarded.
            if(fragment.users != null){
            	synchronized(fragment.users){
            		fragment.users.addAll(SocialService.getInstance().parseUser(new JSONObject((String)response.getEntity())).getUsers());
            	}
			}
            
        	if(fragment.getActivity() != null && fragment.isResumed() && !fragment.loading){
        		
        		fragment.getActivity().runOnUiThread(new FansLoadMoreDoneRunnable(this));
        	}
        }catch (lib.api.ApiException e) {
            fail = true;
        }catch (NullPointerException e) {
            fail = true;
        } catch (JSONException e) {
            fail = true;
        }catch (ApiException e) {
            fail = true;
        }
        if(fail){
            if(fragment.getActivity() != null && fragment.isResumed() && !fragment.loading){
                fragment.getActivity().runOnUiThread(new FansLoadMoreFailRunnable(this));
            }
        }
        
    }
}
