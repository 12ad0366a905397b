/*
 * Dismisses the long-click dialog when its body area is tapped, through the DialogFragment's own
 * dismiss call.
 */
package activity.dialog;

import android.view.View;

class LongClickBodyListener implements View.OnClickListener {
    final LongClickDialogFragment fragment;

    LongClickBodyListener(final LongClickDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        fragment.dismiss();
    }
}
