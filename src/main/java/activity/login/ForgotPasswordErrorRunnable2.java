/*
 * UI-thread task queued by ForgotPasswordThread2 when the reset request throws. It ends the
 * loading state, hides the updating text and replaces the shared messages list with a single
 * untitled entry before showing the message dialog.
 */
package activity.login;

import android.view.View;

import java.util.HashMap;

class ForgotPasswordErrorRunnable2 implements Runnable
{
    final ForgotPasswordThread2 owner;

    ForgotPasswordErrorRunnable2( ForgotPasswordThread2 owner )
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        this.owner.listener.dialog.loginFragment.setLoading( false );
        this.owner.listener.dialog.loginFragment.updatingText.setVisibility( View.GONE );
        this.owner.listener.dialog.loginFragment.messages.clear();

        HashMap<String, String> messageData = new HashMap<String, String>();
        // The empty title and image keep the same entry shape that showMessageDialog gets from the
        // other callers.
        messageData.put( "title", "" );
        messageData.put( "message", "unknown error" );
        messageData.put("image", "");

        this.owner.listener.dialog.loginFragment.messages.add(messageData);
        this.owner.listener.dialog.loginFragment.showMessageDialog(this.owner.listener.dialog.loginFragment.messages);
    }
}
