/*
 * Same reset as FbConnectResetRunnableA: sets fbConnected to false and the connect icon to level
 * 0, so it must run on the UI thread.
 */
package activity.place;

class FbConnectResetRunnableC implements Runnable
{
    final WriteReviewFragment.ConnectStatusCallback callback;

    FbConnectResetRunnableC(final WriteReviewFragment.ConnectStatusCallback callback0)
    {
        callback = callback0;
    }

    @Override
    public void run()
    {
        callback.outer.fbConnected = false;
        callback.outer.fbConnectIcon.setImageLevel(callback.outer.fbConnected ? 1 : 0);
    }
}
