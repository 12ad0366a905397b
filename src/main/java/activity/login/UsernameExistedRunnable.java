/*
 * UI-thread result of a username check that found the name taken: shows the username-existed
 * message and clears usernameAvailable, which keeps the form invalid.
 */
package activity.login;

import com.taiwanyo.places.android.newversion.R;

class UsernameExistedRunnable implements Runnable {
    final UsernameCheckThread thread;
    UsernameExistedRunnable(UsernameCheckThread owner) {
        thread = owner;
    }

    public void run(){
        thread.owner.usernameErrorText.setText(thread.owner.getResources().getString(R.string.str_username_existed));
        thread.owner.usernameAvailable = false;
    }
}
