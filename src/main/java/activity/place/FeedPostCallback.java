/*
 * Completion callback for the Graph feed post: a response carrying a JSON graph object counts as
 * success and closes the review screen.
 */
package activity.place;

import android.support.v4.app.FragmentManager;

import com.facebook.Request;
import com.facebook.Response;

class FeedPostCallback implements Request.Callback
{
    final FeedPostRunnable owner;

    FeedPostCallback(final FeedPostRunnable owner0)
    {
        owner = owner0;
    }

    @Override
    public void onCompleted(Response response)
    {
        if(response != null && response.getGraphObject() != null && response.getGraphObject().getInnerJSONObject() != null)
        {
            // Only while the fragment is still attached, it is removed and the "WriteReview"
            // back-stack entry is popped inclusively; a missing or empty response leaves the
            // screen open with no message.
            if(owner.owner.callback.outer.getActivity() != null)
            {
                owner.owner.callback.outer.getFragmentManager().beginTransaction().remove(owner.owner.callback.outer).commit();
                owner.owner.callback.outer.getFragmentManager().popBackStack("WriteReview", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        }
    }
}
