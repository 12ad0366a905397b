/*
 * UI-thread task that shows the same short connect-failure toast; FacebookConnectThread2 posts it
 * when the token login returns a response that is not OK.
 */
package activity.place;

import android.widget.Toast;

import com.taiwanyo.places.android.newversion.R;

class FacebookConnectFailRunnable2 implements Runnable
{
    final FacebookConnectThread2 owner;

    FacebookConnectFailRunnable2(final FacebookConnectThread2 owner0)
    {
        owner = owner0;
    }

    @Override
    public void run()
    {
        Toast.makeText(owner.owner.fragment.getActivity(), R.string.str_fbconnect_fail, Toast.LENGTH_SHORT).show();
    }
}
