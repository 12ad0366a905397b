/*
 * UI-thread task for a Facebook sign-in that the server answered with neither success nor 401/403.
 * It ends the loading state, hides the updating text and shows the Facebook login failure toast.
 */
package activity.login;

import android.view.View;
import android.widget.Toast;

import com.taiwanyo.places.android.newversion.R;

class FbLoginFailRunnable implements Runnable
{
    final FbProfileFetchThread owner;

    FbLoginFailRunnable( FbProfileFetchThread owner )
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        this.owner.callback.fragment.setLoading( false );
        this.owner.callback.fragment.updatingText.setVisibility( View.GONE );
        Toast toast = Toast.makeText( this.owner.callback.fragment.getActivity(), R.string.str_fblogin_fail, Toast.LENGTH_SHORT );
        toast.show();
    }
}
