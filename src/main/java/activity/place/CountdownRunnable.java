/*
 * Decrements the retry counter shared on the task's owner and shows the new value in the given
 * text view.
 */
package activity.place;

import android.widget.TextView;

class CountdownRunnable implements Runnable {
	final LikeThread task;
	private final TextView v;
	
	CountdownRunnable(LikeThread task, TextView v) {
		this.task = task;
		this.v = v;
	}

	@Override
	public void run() {
		task.owner.retries--;
        v.setText(String.valueOf(task.owner.retries));
	}

}
