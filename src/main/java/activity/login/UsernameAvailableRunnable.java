/*
 * UI-thread result of a username check: marks the username available and clears its error text.
 */
package activity.login;

class UsernameAvailableRunnable implements Runnable {
    final UsernameCheckThread thread;

    UsernameAvailableRunnable(UsernameCheckThread owner) {
        thread = owner;
    }

    public void run(){
    	thread.owner.usernameAvailable = true;
        thread.owner.usernameErrorText.setText("");
    }
}
