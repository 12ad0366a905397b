package activity.place;

import android.widget.TextView;

class CountdownRunnable implements Runnable {
	final CountdownTask task;
	private final TextView v;
	
	CountdownRunnable(CountdownTask task, TextView v) {
		this.task = task;
		this.v = v;
	}

	@Override
	public void run() {
		task.owner.countdown--;
        v.setText(new StringBuilder().append(task.owner.countdown).toString());
	}

}
