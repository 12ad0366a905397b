/*
 * UI-thread task queued by FbProfileFetchThread after an exception or a missing sign-in response.
 * It resets the loading views in the same way as FbLoginFailRunnable.
 */
package activity.login;

import android.view.View;
import android.widget.Toast;

import com.taiwanyo.places.android.newversion.R;

class FbLoginFailSafeRunnable implements Runnable
{
    final FbProfileFetchThread owner;

    FbLoginFailSafeRunnable( FbProfileFetchThread owner )
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        this.owner.callback.fragment.setLoading( false );
        this.owner.callback.fragment.updatingText.setVisibility( View.GONE );
        // The toast needs a context, so it is skipped once the fragment has lost its activity.
        if (this.owner.callback.fragment.getActivity() != null) {
            Toast toast = Toast.makeText(this.owner.callback.fragment.getActivity(), R.string.str_fblogin_fail, Toast.LENGTH_SHORT);
            toast.show();
        }
    }
}
