/*
 * Closes the feedback dialog when its negative button area is tapped, by dismissing the fragment's
 * underlying Dialog.
 */
package activity.dialog;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final FeedbackDialogFragment fragment;

    CancelClickListener(final FeedbackDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        fragment.getDialog().dismiss();
    }
}
