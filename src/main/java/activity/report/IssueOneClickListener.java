package activity.report;

import android.view.View;
import android.view.View.OnClickListener;

import com.taiwanyo.places.android.newversion.R;

/**
 * Listener triggered on clicking on "does not exist" in an activity for report
 * form.
 * 
 * @see ReportProblemFragment
 */
class IssueOneClickListener implements OnClickListener {
	final ReportProblemFragment fragment;

	IssueOneClickListener(ReportProblemFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// The order matters: the old type is unhighlighted first, then "does not exist" (code 4)
		// is stored and highlighted.
		fragment.selectIssue(fragment.reportType);
		fragment.reportType = ReportProblemFragment.REPORT_TYPE_NOT_EXIST;
		fragment.issue1View.setBackgroundResource(R.drawable.report_problem_bar_confirm_on);
	}
}
