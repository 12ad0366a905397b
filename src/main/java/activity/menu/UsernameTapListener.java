/*
 * Opens the actor's profile when a username in a notification row is tapped. The username is read
 * at click time. Null or empty names are ignored. Any other name is passed to showUserProfile on
 * the NewMainActivity that hosts the adapter's fragment, so that fragment must be attached.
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
 * @see NotificationListFragment.NotificationAdapter
 */
class UsernameTapListener implements OnClickListener {
	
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
	UsernameTapListener(NotificationAdapter owner, Actor user) {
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
		// isEmpty is true only for null or "". Blank names like "  " pass the check and are sent
		// on unchanged.
		if (username != null && !StringUtils.isEmpty(username)) {
			NewMainActivity activity = (NewMainActivity) owner.getFragment().getActivity();
			activity.showUserProfile(username);
		}
	}

}
