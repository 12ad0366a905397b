/*
 * UI-thread task queued by LoginThread2 when the server answers an email sign-in with a non-ok
 * response. It clears the loading state and the updating text, then shows the login failure toast.
 */
package activity.login;

import android.view.View;
import android.widget.Toast;

import com.taiwanyo.places.android.newversion.R;

class LoginFailRunnable implements Runnable
{
    final LoginThread2 owner;

    LoginFailRunnable( LoginThread2 owner )
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        this.owner.listener.watcher.dialog.loginFragment.setLoading( false );
        this.owner.listener.watcher.dialog.loginFragment.updatingText.setVisibility( View.GONE );
        Toast toast = Toast.makeText( this.owner.listener.watcher.dialog.loginFragment.getActivity(), R.string.str_login_fail, Toast.LENGTH_SHORT );
        toast.show();
    }
}
