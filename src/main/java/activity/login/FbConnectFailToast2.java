/*
 * UI-thread task with the same effect as FbConnectFailRunnable; FacebookLoginThread queues this
 * one when the server rejects the session rather than throwing.
 */
package activity.login;

import android.widget.Toast;

import com.taiwanyo.places.android.newversion.R;

class FbConnectFailToast2 implements Runnable
{
    final FacebookLoginThread owner;

    FbConnectFailToast2( FacebookLoginThread owner )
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
