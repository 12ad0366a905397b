package activity.place;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;

import lib.facebook.FacebookManager;

/**
 * The Class FacebookUserCallback.
 */
class FacebookUserCallback implements Request.GraphUserCallback {

	/** The fragment. */
	final WriteCheckinFragment	fragment;

	/**
	 * Instantiates a new facebook user callback.
	 * 
	 * @param writeCheckinFragment
	 *            the fragment
	 */
	FacebookUserCallback(final WriteCheckinFragment writeCheckinFragment) {

		this.fragment = writeCheckinFragment;
	}

	

	/* (non-Javadoc)
	 * @see com.facebook.Request.GraphUserCallback#onCompleted(com.facebook.model.GraphUser, com.facebook.Response)
	 */
	@Override
	public void onCompleted(final GraphUser user, final Response response) {
		// Nothing happens when no user is returned.
		if (user != null) {
			FacebookManager fbManager = FacebookManager.getInstance();
			// The token login runs only while the stored session is not valid, and it runs on a
			// worker thread.
			if (!fbManager.isSessionValid(fragment.getActivity())) {
				new FacebookConnectThread(this).start();
			}
		}

	}
}
