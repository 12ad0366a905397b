/*
 * Background thread for the first load and every refresh of the followed-users list. It reads the
 * user name from the fragment's arguments and fetches with an empty argument bundle. It then fills
 * the list under its lock, creating a synchronized list on the first run. Success posts the
 * load-done runnable only while the fragment is attached, resumed and not flagged as loading; a
 * caught exception posts the empty-state runnable instead.
 */
package activity.user;

import android.os.Bundle;

import java.util.Collections;

import lib.api.social.SocialService;
import lib.util.ApiException;
import lib.util.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the list of followed users and replaces the contents of the screen's list.
 */
class FollowLoadTask extends Thread {
    final UserFollowListFragment fragment;
    FollowLoadTask(final UserFollowListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
        Bundle args = new Bundle();
		
        //handle arguments
        Bundle bundle = fragment.getArguments();
        fragment.userName = bundle.getString("userName");
		// Starts true so any caught exception leaves it set; a successful response with no users
		// clears it and shows no empty state.
		boolean fail = true;
         
		try{
			ApiResponse response = SocialService.getInstance().fetchUserFollowing(fragment.getActivity(), true, args, fragment.userName);
			
            if(fragment.users != null){
            	synchronized(fragment.users){
            		fragment.users.clear();
                    fragment.users.addAll(SocialService.getInstance().parseUser(new JSONObject((String)response.getEntity())).getUsers());
            	}
			}else{
                fragment.users = Collections.synchronizedList(SocialService.getInstance().parseUser(new JSONObject((String)response.getEntity())).getUsers());
			}
            
            if(fragment.getActivity() != null && fragment.isResumed() && !fragment.loading){
				fragment.getActivity().runOnUiThread(new FollowLoadDoneRunnable(this));
			}
			fail = false;
		}catch (JSONException je) {    //do nothing
                                
		} catch (lib.api.ApiException e) {
		} catch (NullPointerException e) {
		}
		if(fail){
			if(fragment.getActivity() != null){
				fragment.getActivity().runOnUiThread(new FollowEmptyRunnable(this));
			}
		}
	}
}
