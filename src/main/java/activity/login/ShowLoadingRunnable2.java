/*
 * UI-thread task queued on submit that puts the login fragment into its loading state and shows
 * the updating text.
 */
package activity.login;

import android.view.View;

class ShowLoadingRunnable2 implements Runnable
{
    final LoginSubmitListener owner;

    ShowLoadingRunnable2( LoginSubmitListener owner )
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        this.owner.watcher.dialog.loginFragment.setLoading( true );
        this.owner.watcher.dialog.loginFragment.updatingText.setVisibility( View.VISIBLE );
    }
}
