package activity.login;

import android.view.View;
import android.widget.Toast;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;
import com.taiwanyo.places.android.newversion.R;

/**
 * Does nothing once the fragment has lost its activity. When Facebook returned no user, the login
 * stops with the form shown again and the failure toast. Otherwise the profile is read on a new
 * thread.
 */
class FbGraphUserCallback implements Request.GraphUserCallback
{
    final LoginFragment fragment;

    FbGraphUserCallback( LoginFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void onCompleted( GraphUser user, Response fbResponse )
    {
        if ( this.fragment.getActivity() == null )
        {
            return;
        }
        else
        {
            if ( user == null)
            {
                this.fragment.loginInProgress = false;
                this.fragment.setLoading( false );
                this.fragment.updatingText.setVisibility( View.GONE );
                Toast.makeText( this.fragment.getActivity(), R.string.str_fblogin_fail, Toast.LENGTH_SHORT ).show();
                return;
            }
            new FbProfileFetchThread(this, fbResponse).start();
        }
    }

}
