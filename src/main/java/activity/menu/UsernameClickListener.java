/*
 * Opens the profile of a notification's actor. The listener holds the adapter and the actor. On
 * click it reads the username and, if it is not empty, asks the host NewMainActivity to show that
 * user's profile. The lookup goes through the adapter's fragment, which must be attached when the
 * click arrives.
 */
package activity.menu;

import activity.NewMainActivity;
import activity.menu.NotificationListFragment.NotificationAdapter;

import android.view.View;
import android.view.View.OnClickListener;

import lib.api.model.Notification.Actor;

import org.apache.commons.lang3.StringUtils;

/**
 * Listener that opens the profile of the user of a notification item.
 */
class UsernameClickListener implements OnClickListener {
	// --------------------------------------------------------------------- //
	//
	// Member Variables.
	//
	// --------------------------------------------------------------------- //
	
	/**
	 * Owner.
	 */
	final NotificationAdapter owner;
	
	/**
	 * Target user to process.
	 */
	private final Actor user;

	// --------------------------------------------------------------------- //
	//
	// Constructor / Destructor.
	//
	// --------------------------------------------------------------------- //
	
	/**
	 * Constructor.
	 */
	UsernameClickListener(NotificationAdapter owner, Actor user) {
		this.owner = owner;
		this.user = user;
		
	}

	// --------------------------------------------------------------------- //
	//
	// Implements OnClickListener.
	//
	// --------------------------------------------------------------------- //
	
	@Override
	public void onClick(View v) {
		String username = user.getUsername();
		// StringUtils.isEmpty rejects only null and "", so a whitespace-only name such as " "
		// still reaches showUserProfile.
		if (username != null && !StringUtils.isEmpty(username)) {
			NewMainActivity activity = (NewMainActivity) owner.getFragment().getActivity();
			activity.showUserProfile(username);
		}
	}

}
