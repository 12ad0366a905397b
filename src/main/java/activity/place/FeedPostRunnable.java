/*
 * Builds and fires the Graph POST for a review share on the UI thread, where OwnerPostThread hands
 * it; FeedPostCallback handles the reply.
 */
package activity.place;

import android.os.Bundle;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Session;

class FeedPostRunnable implements Runnable
{
    final OwnerPostThread owner;
    private final Session session;
    private final String action;
    private final Bundle params;

    FeedPostRunnable(final OwnerPostThread owner0, final Session session0, final String action0, final Bundle params0)
    {
        owner = owner0;
        session = session0;
        action = action0;
        params = params0;
    }

    @Override
    public void run()
    {
        // The path is the share target followed by the action, e.g. target 123 and action feed
        // give /123/feed; params carry the message and access_token.
        final Request request = new Request
                (
                        session,
                        "/" + owner.callback.outer.userToken + "/" + action,
                        params,
                        HttpMethod.POST,
                        new FeedPostCallback(this)
                );
        request.executeAsync();
    }
}
