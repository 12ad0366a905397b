package activity.report;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Listener triggered on clicking on the submit button in an activity for report form.
 * @see ReportProblemFragment
 */
class SubmitClickListener implements OnClickListener {
	final ReportProblemFragment fragment;
	private ReportSubmitThread submitThread;
	
	SubmitClickListener(ReportProblemFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {		
		// Ignore further taps while a previous submission is still running.
		if (submitThread != null && submitThread.isAlive()) {
			return;
		}
		// Notes are read on the UI thread before the worker starts. Old messages are cleared so
		// they do not appear in the next dialog.
		fragment.notesText = fragment.notesInput.getText().toString();
		fragment.messages.clear();
		submitThread = new ReportSubmitThread(this);
		submitThread.start();
	}
}
