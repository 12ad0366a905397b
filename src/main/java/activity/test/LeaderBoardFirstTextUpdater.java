/*
 * Runnable that the leaderboard worker posts to the UI thread. It sets the given text view to the
 * builder it prepared; the owning thread is only stored.
 */
package activity.test;

import android.widget.TextView;

class LeaderBoardFirstTextUpdater implements Runnable {
	final LeaderBoardCheckinsThread owner;
	private final TextView view;
	private final StringBuilder text;

	LeaderBoardFirstTextUpdater(final LeaderBoardCheckinsThread owner,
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
