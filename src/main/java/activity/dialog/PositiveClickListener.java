/*
 * Reports RESULT_OK with no data to the feedback dialog's target fragment under its target request
 * code, then dismisses; the target must be set beforehand or the call fails.
 */
package activity.dialog;

import android.app.Activity;
import android.view.View;

class PositiveClickListener implements View.OnClickListener {
    final FeedbackDialogFragment fragment;

    PositiveClickListener(final FeedbackDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        fragment.getTargetFragment().onActivityResult(fragment.getTargetRequestCode(),
                Activity.RESULT_OK, null);
        fragment.dismiss();
    }
}
