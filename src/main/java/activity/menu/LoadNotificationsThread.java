/*
 * Loads the first page of notifications on a background thread and replaces the fragment's shared
 * static list with it. An existing list is cleared and refilled in place under its own lock, so an
 * adapter already reading it keeps the same object. When no list exists, a synchronized list is
 * created. On success it posts NotificationsLoadedTask if the fragment is attached, resumed and
 * not cancelled; on a caught failure it posts ShowEmptyStateTask.
 */
package activity.menu;

import android.os.Bundle;

import java.util.Collections;

import lib.api.notifications.NotificationManager;
import lib.util.ApiResponse;
import lib.util.RequestException;

import org.json.JSONException;
import org.json.JSONObject;

class LoadNotificationsThread extends Thread {	
	final NotificationListFragment fragment;
	
	LoadNotificationsThread(NotificationListFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void run() {
		Bundle params = new Bundle();
		params.putString("expandLevel", String.valueOf(2));
		boolean hasError = false;
		
		try {
			ApiResponse response = NotificationManager.getInstance().fetchNotifications(fragment.getActivity(), true, params);			
			
			if(NotificationListFragment.notifications != null){				
				synchronized (NotificationListFragment.notifications) {					
					NotificationListFragment.notifications.clear();
					NotificationListFragment.notifications.addAll(NotificationManager.getInstance().parseNotifications(new JSONObject((String) response.getEntity())).getNotifications());
				}
			}else{
				NotificationListFragment.notifications = Collections.synchronizedList(NotificationManager.getInstance().parseNotifications(new JSONObject((String) response.getEntity())).getNotifications());
			}
			if ((fragment.getActivity() != null) && (fragment.isResumed()) && !fragment.loadCancelled) {  				
				fragment.getActivity().runOnUiThread(new NotificationsLoadedTask(this));  					
			}
		
		} catch (JSONException e) {
			hasError = true;
		} catch (RequestException e) {
			hasError = true;
		} catch (lib.api.ApiException e) {
			hasError = true;
		}catch (NullPointerException e){
			hasError = true;
		}
		
		// Unlike the success path, this checks only that an activity is attached and ignores the
		// resumed and cancelled flags.
		if(hasError && fragment.getActivity() != null){
			fragment.getActivity().runOnUiThread(new ShowEmptyStateTask(this));
		}
	}
}
