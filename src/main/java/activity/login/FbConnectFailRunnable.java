/*
 * UI-thread task that shows the short Facebook-connect failure toast, reaching the activity
 * through the thread's owner chain; FacebookLoginThread queues it after an exception.
 */
package activity.login;

import android.widget.Toast;

import com.taiwanyo.places.android.newversion.R;

class FbConnectFailRunnable implements Runnable
{
    final FacebookLoginThread owner;

    FbConnectFailRunnable( FacebookLoginThread owner )
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        Toast toast = Toast.makeText( this.owner.owner.owner.getActivity(), R.string.str_fbconnect_fail, Toast.LENGTH_SHORT );
        toast.show();
    }
}
