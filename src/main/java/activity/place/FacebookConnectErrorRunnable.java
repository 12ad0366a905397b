/*
 * UI-thread task that shows the short Facebook-connect failure toast; FacebookConnectThread2 posts
 * it when handling the login response throws an exception.
 */
package activity.place;

import android.widget.Toast;

import com.taiwanyo.places.android.newversion.R;

class FacebookConnectErrorRunnable implements Runnable
{
    final FacebookConnectThread2 owner;

    FacebookConnectErrorRunnable(final FacebookConnectThread2 owner0)
    {
        owner = owner0;
    }

    @Override
    public void run()
    {
        Toast.makeText(owner.owner.fragment.getActivity(), R.string.str_fbconnect_fail, Toast.LENGTH_SHORT).show();
    }
}
