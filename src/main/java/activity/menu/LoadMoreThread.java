/*
 * Fetches the next page of notifications on a background thread and appends it to the fragment's
 * shared static list. The offset is the list's current size and the page size is 10, so with 25
 * entries loaded the request starts at 25. On success it posts RefreshAdapterTask to the UI
 * thread. On a caught API, JSON, request or null-pointer failure it posts LoadMoreDoneTask
 * instead. Either post happens only while the fragment is attached, resumed and not cancelled.
 */
package activity.menu;

import android.os.Bundle;

import lib.api.categories.PlacesApi;
import lib.api.notifications.NotificationManager;
import lib.util.ApiResponse;
import lib.util.RequestException;

import org.json.JSONException;
import org.json.JSONObject;

class LoadMoreThread extends Thread {
	final NotificationListFragment fragment;

	LoadMoreThread(NotificationListFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// A null list means nothing is loaded yet, so paging starts at 0.
		int offset = NotificationListFragment.notifications != null ? NotificationListFragment.notifications.size() : 0;
		Bundle params = new Bundle();
		params.putString("expandLevel", String.valueOf(2));	
		PlacesApi.getInstance().withPaging(params, offset, 10);
		
		boolean error = false;
		
		try {
			ApiResponse response = NotificationManager.getInstance().fetchNotifications(fragment.getActivity(), true, params);					
			if(response.isOk()){	
				if (NotificationListFragment.notifications != null) {
					synchronized (NotificationListFragment.notifications) {		
						NotificationListFragment.notifications.addAll(NotificationManager.getInstance().parseNotifications(new JSONObject((String) response.getEntity())).getNotifications());					
					}					
				}
			}
			
			// A response that is not OK also reaches here, so the adapter is refreshed with
			// nothing appended.
			if ((fragment.getActivity() != null) &&
					(fragment.isResumed()) && 
					!fragment.loadCancelled) {  					
				fragment.getActivity().runOnUiThread(new RefreshAdapterTask(this));					
			}
			
		} catch (lib.api.ApiException e) {
			error = true;
		} catch (JSONException e) {
			error = true;
		} catch (RequestException e) {
			error = true;
		}catch (NullPointerException e){
			error = true;
		}
		
		if (error) {
			if ((fragment.getActivity() != null) && 
					(fragment.isResumed()) && 
					!fragment.loadCancelled) {
				fragment.getActivity().runOnUiThread(new LoadMoreDoneTask(this));
			}
		}
	}
}
