/*
 * Selects the "duplicated" report type (code "6") on tap and moves the highlight to issue2View.
 */
package activity.report;

import android.view.View;
import android.view.View.OnClickListener;

import com.taiwanyo.places.android.newversion.R;

class IssueTwoClickListener implements OnClickListener {
	final ReportProblemFragment fragment;

	IssueTwoClickListener(ReportProblemFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// The old type's bar is turned off first, so only one bar stays highlighted.
		fragment.selectIssue(fragment.reportType);
		fragment.reportType = ReportProblemFragment.REPORT_TYPE_DUPLICATED;
		fragment.issue2View
				.setBackgroundResource(R.drawable.report_problem_bar_confirm_on);
	}
}
