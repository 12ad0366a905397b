/*
 * Selects the "closed" report type (code "7") on tap and moves the highlight bar to issue4View.
 */
package activity.report;

import android.view.View;
import android.view.View.OnClickListener;

import com.taiwanyo.places.android.newversion.R;

class IssueFourClickListener implements OnClickListener {
	final ReportProblemFragment fragment;

	IssueFourClickListener(ReportProblemFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// selectIssue must get the old type before reassignment, or the previous bar would stay
		// highlighted.
		fragment.selectIssue(fragment.reportType);
		fragment.reportType = ReportProblemFragment.REPORT_TYPE_CLOSED;
		fragment.issue4View
				.setBackgroundResource(R.drawable.report_problem_bar_confirm_on);
	}
}
