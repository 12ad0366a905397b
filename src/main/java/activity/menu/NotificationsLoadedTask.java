/*
 * UI-thread step after the first page loads. It records the newest notification time in session
 * prefs, rebuilds the list adapter, stops the indicators and clears firstLoad, so later resumes
 * keep the fragment open.
 */
package activity.menu;

import java.util.Date;

import lib.util.UserSessionPrefs;

class NotificationsLoadedTask implements Runnable {
	final LoadNotificationsThread loader;

	NotificationsLoadedTask(LoadNotificationsThread loader) {
		super();
		this.loader = loader;
	}

	@Override
	public void run() {
		// A reply that comes after the screen has closed is dropped.
		if (loader.fragment.getActivity() == null)
			return;
		if(NotificationListFragment.notifications != null && NotificationListFragment.notifications.size() > 0){
			Date date = NotificationListFragment.notifications.get(0).getDate();
			
			if(date != null){
				long newestTime = date.getTime();		
				// Entry 0 is taken as the newest, and only a later time is stored, so the saved
				// value never moves back.
				if(newestTime > UserSessionPrefs.getLongValue(loader.fragment.getActivity())){				
					UserSessionPrefs.setLongValue(loader.fragment.getActivity(), newestTime);				
				}
			}
		}		
		loader.fragment.updateAdapter(true);
		loader.fragment.resetListView();
		loader.fragment.firstLoad = false;	
	}
}
