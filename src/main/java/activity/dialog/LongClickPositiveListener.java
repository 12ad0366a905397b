/*
 * Sends result code 1000 with no data to the target fragment's onActivityResult under the dialog's
 * target request code, then dismisses; a target must already be set.
 */
package activity.dialog;

import android.view.View;

class LongClickPositiveListener implements View.OnClickListener {
    final LongClickDialogFragment fragment;

    LongClickPositiveListener(final LongClickDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        fragment.getTargetFragment().onActivityResult(fragment.getTargetRequestCode(),
                1000, null);
        fragment.dismiss();
    }
}
