package activity.report;

import android.view.View;
import android.view.View.OnClickListener;

import com.taiwanyo.places.android.newversion.R;

/**
 * Listener triggered on clicking on "incorrect location" in an activity for
 * report form.
 * 
 * @see ReportProblemFragment
 */
class IssueThreeClickListener implements OnClickListener {
	final ReportProblemFragment fragment;

	IssueThreeClickListener(ReportProblemFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// The old selection is unhighlighted before reportType changes. After that, "incorrect
		// location" (code 5) is stored and issue3View is lit.
		fragment.selectIssue(fragment.reportType);
		fragment.reportType = ReportProblemFragment.REPORT_TYPE_INCORRECT_LOCATION;
		fragment.issue3View
				.setBackgroundResource(R.drawable.report_problem_bar_confirm_on);
	}
}
