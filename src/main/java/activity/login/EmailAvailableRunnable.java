/*
 * UI-thread result of an email check: marks the email available and clears its error text.
 */
package activity.login;

class EmailAvailableRunnable implements Runnable {
    final EmailCheckThread thread;
    EmailAvailableRunnable(EmailCheckThread owner) {
        thread = owner;
    }

    public void run(){
    	thread.owner.emailAvailable = true;
        thread.owner.emailErrorText.setText("");
    }
}
