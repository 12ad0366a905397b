/*
 * Marks the review fragment as Facebook-connected and moves its connect icon to level 1; since it
 * changes a view it must run on the UI thread.
 */
package activity.place;

class FbConnectSetRunnable implements Runnable
{
    final WriteReviewFragment.ConnectStatusCallback callback;

    FbConnectSetRunnable(final WriteReviewFragment.ConnectStatusCallback callback0)
    {
        callback = callback0;
    }

    @Override
    public void run()
    {
        callback.outer.fbConnected = true;
        callback.outer.fbConnectIcon.setImageLevel(callback.outer.fbConnected ? 1 : 0);
    }
}
