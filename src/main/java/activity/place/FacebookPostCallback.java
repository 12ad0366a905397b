/*
 * Handles the reply to the Facebook Graph post: when the response carries a JSON body and the
 * owner fragment is still attached, it removes that fragment and pops the back stack through the
 * "WriteCheckin" entry. A null response or an empty graph object leaves the screen open.
 */
package activity.place;

import android.support.v4.app.FragmentManager;

import com.facebook.Request;
import com.facebook.Response;

/**
 * The Class FacebookPostCallback.
 */
class FacebookPostCallback implements Request.Callback {

	/** The post runnable. */
	final FacebookPostRunnable	postRunnable;

	/**
	 * Instantiates a new facebook post callback.
	 * 
	 * @param facebookPostRunnable
	 *            the post runnable
	 */
	FacebookPostCallback(final FacebookPostRunnable facebookPostRunnable) {
		this.postRunnable = facebookPostRunnable;
	}

	@Override
	public void onCompleted(final Response response) {
		if (response != null && response.getGraphObject() != null && response.getGraphObject().getInnerJSONObject() != null) {
			if (postRunnable.postThread.outer.owner.getActivity() != null) {
				postRunnable.postThread.outer.owner.getFragmentManager().beginTransaction().remove(postRunnable.postThread.outer.owner).commit();
				postRunnable.postThread.outer.owner.getFragmentManager().popBackStack("WriteCheckin", FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}

		}

	}

}
