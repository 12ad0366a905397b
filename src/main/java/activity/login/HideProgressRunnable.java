/*
 * UI-thread task used by FbProfileFetchThread after sign-in to hide the fragment's updating text.
 */
package activity.login;

import android.view.View;

class HideProgressRunnable implements Runnable
{
    final FbProfileFetchThread owner;

    HideProgressRunnable( FbProfileFetchThread owner )
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        this.owner.callback.fragment.updatingText.setVisibility( View.GONE );
    }
}
