/*
 * Runnable the leaderboard worker posts to the UI thread for its second view. It sets that view's
 * text from the builder the worker filled.
 */
package activity.test;

import android.widget.TextView;

class LeaderBoardSecondTextUpdater implements Runnable {
	final LeaderBoardCheckinsThread owner;
	private final TextView view;
	private final StringBuilder text;

	LeaderBoardSecondTextUpdater(final LeaderBoardCheckinsThread owner,
			final TextView view, final StringBuilder text) {
		this.owner = owner;
		this.view = view;
		this.text = text;
	}

	@Override
	public void run() {
		this.view.setText(text);
	}
}
