/*
 * Selects the "wrong category" type (code "3"), which is also the fragment's default, and
 * highlights issue6View.
 */
package activity.report;

import android.view.View;
import android.view.View.OnClickListener;

import com.taiwanyo.places.android.newversion.R;

class IssueSixClickListener implements OnClickListener {
	final ReportProblemFragment fragment;

	IssueSixClickListener(ReportProblemFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// When the same bar is tapped again, it is switched off here and back on below, so it ends
		// highlighted.
		fragment.selectIssue(fragment.reportType);
		fragment.reportType = ReportProblemFragment.REPORT_TYPE_WRONG_CATEGORY;
		fragment.issue6View
				.setBackgroundResource(R.drawable.report_problem_bar_confirm_on);
	}
}
