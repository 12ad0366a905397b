/*
 * UI-thread task that swaps the fragment's loading bar and login body. true shows the bar and
 * hides the form, and false does the opposite, so exactly one of the two is visible afterwards.
 */
package activity.login;

import android.view.View;

class ToggleViewsRunnable implements Runnable
{
    private final boolean visible;
      final LoginFragment fragment;

    ToggleViewsRunnable( LoginFragment fragment, boolean visible )
    {
        this.fragment = fragment;
        this.visible = visible;
    }

    @Override
    public void run()
    {
        if ( visible )
        {
            this.fragment.loadingBar.setVisibility( View.VISIBLE );
            this.fragment.loginBody.setVisibility( View.GONE );
        }
        else
        {
            this.fragment.loadingBar.setVisibility( View.GONE );
            this.fragment.loginBody.setVisibility( View.VISIBLE );
        }
    }
}
