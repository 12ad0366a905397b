/*
 * Switches the form to its loading state on the UI thread, then sends the check-in from a new
 * CheckinThread.
 */
package activity.place;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
	final WriteCheckinFragment fragment;
	
	SubmitClickListener(WriteCheckinFragment fragment) { this.fragment = fragment; }
	
	@Override
	public void onClick(View v) {
		fragment.setLoadingState(true);
		
		Thread thread = new CheckinThread(this);
		thread.start();
	}
}
