/*
 * Click handler that starts a new PostCheckinThread on each click, so the post runs off the UI
 * thread.
 */
package activity.test;

import android.view.View;

class PostCheckinClickListener implements View.OnClickListener {
	final TestPostCheckin owner;

	PostCheckinClickListener(final TestPostCheckin owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		new PostCheckinThread(this).start();
	}
}
