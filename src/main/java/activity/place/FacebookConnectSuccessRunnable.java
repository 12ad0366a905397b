/*
 * Runs on the UI thread after a successful token login, marking the review fragment as
 * Facebook-connected and switching its connect icon to level 1.
 */
package activity.place;

class FacebookConnectSuccessRunnable implements Runnable
{
    final FacebookConnectThread2 owner;

    FacebookConnectSuccessRunnable(final FacebookConnectThread2 owner0)
    {
        owner = owner0;
    }

    @Override
    public void run()
    {
        owner.owner.fragment.fbConnected = true;
        owner.owner.fragment.fbConnectIcon.setImageLevel(owner.owner.fragment.fbConnected ? 1 : 0);
    }
}
