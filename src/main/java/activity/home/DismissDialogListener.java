/*
 * Dialog button listener that dismisses the holder's dialog whichever button was pressed, since
 * the which argument is ignored.
 */
package activity.home;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final HomeFragment.HomeFragmentDialogHolder holder;

    DismissDialogListener(HomeFragment.HomeFragmentDialogHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        holder.getDialog().dismiss();
    }
}
