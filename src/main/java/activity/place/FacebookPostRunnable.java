package activity.place;

import android.os.Bundle;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Session;

/**
 * The Class FacebookPostRunnable.
 */
class FacebookPostRunnable implements Runnable {

	/** The params. */
	private final Bundle			params;

	/** The feed type. */
	private final String			feedType;

	/** The post thread. */
	final FacebookPostThread		postThread;

	/** The session. */
	private final Session session;

	/**
	 * Instantiates a new facebook post runnable.
	 * 
	 * @param facebookPostThread
	 *            the post thread
	 * @param session
	 *            the session
	 * @param method
	 *            the method
	 * @param postParams
	 *            the post params
	 */
	FacebookPostRunnable(final FacebookPostThread facebookPostThread, final Session session, final String method, final Bundle postParams) {

		this.postThread = facebookPostThread;
		this.session = session;
		this.feedType = method;
		this.params = postParams;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		// The path is "/" + accessToken + "/" + feedType, e.g. "/X/photos" or "/X/feed".
		// executeAsync returns at once, and the result reaches FacebookPostCallback.
		Request request = new Request(session, "/" + postThread.outer.owner.accessToken + "/" + feedType, params, HttpMethod.POST, new FacebookPostCallback(this));
		request.executeAsync();

	}

}
