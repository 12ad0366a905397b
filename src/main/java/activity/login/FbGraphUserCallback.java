package activity.login;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;

/**
 * Does nothing once the fragment has lost its activity or Facebook returned no user. Otherwise the
 * profile is read on a new thread.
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
                return;
            }
            new FbProfileFetchThread(this, fbResponse).start();
        }
    }

}
