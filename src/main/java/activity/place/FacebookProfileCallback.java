/*
 * Graph user callback holding the review fragment: when a user is returned but FacebookManager
 * does not consider the stored session valid, it starts FacebookConnectThread2 to log in with the
 * token; otherwise it does nothing.
 */
package activity.place;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;

import lib.facebook.FacebookManager;

class FacebookProfileCallback implements Request.GraphUserCallback
{
    final WriteReviewFragment fragment;

    FacebookProfileCallback(final WriteReviewFragment fragment0)
    {
        fragment = fragment0;
    }

    @Override
    public void onCompleted(GraphUser user, Response response)
    {
        if(user != null && !FacebookManager.getInstance().isSessionValid(fragment.getActivity()))
        {
            new FacebookConnectThread2(this).start();
        }
    }
}
