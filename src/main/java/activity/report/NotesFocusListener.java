/*
 * Hides the notes placeholder while the notes field has focus and restores the string resource
 * hint when focus leaves.
 */
package activity.report;

import android.view.View;
import android.view.View.OnFocusChangeListener;

import com.taiwanyo.places.android.newversion.R;

class NotesFocusListener implements OnFocusChangeListener {
	final ReportProblemFragment fragment;

	NotesFocusListener(ReportProblemFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus)
			fragment.notesInput.setHint("");
		else 
			fragment.notesInput.setHint(fragment.getResources().getText(R.string.str_report_problem_notes));
	}
}
