/*
 * Selects the "other" report type (code "2") when its bar is tapped, and moves the highlight to
 * that bar.
 */
package activity.report;

import android.view.View;
import android.view.View.OnClickListener;

import com.taiwanyo.places.android.newversion.R;

class IssueFiveClickListener implements OnClickListener {
	final ReportProblemFragment fragment;
	
	IssueFiveClickListener(ReportProblemFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// Clears the old highlight before reportType is overwritten; with the default "3" this
		// turns issue6View off.
		fragment.selectIssue(fragment.reportType);
		fragment.reportType = ReportProblemFragment.REPORT_TYPE_OTHER;
		fragment.issue5View
				.setBackgroundResource(R.drawable.report_problem_bar_confirm_on);
	}
}
