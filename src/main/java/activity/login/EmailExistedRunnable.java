/*
 * UI-thread result of an email check that found the email taken: clears emailAvailable, which
 * blocks the owner's form validation, and shows the email-existed message.
 */
package activity.login;

import com.taiwanyo.places.android.newversion.R;

class EmailExistedRunnable implements Runnable {
    final EmailCheckThread thread;
    EmailExistedRunnable(EmailCheckThread owner) {
        thread = owner;
    }

    public void run(){
    	thread.owner.emailAvailable = false;
        thread.owner.emailErrorText.setText(thread.owner.getResources().getString(R.string.str_email_existed));
    }
}
