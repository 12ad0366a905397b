/*
 * Click handler that opens the owning signup fragment's hometown picker each time the view is
 * tapped.
 */
package activity.login;

import android.view.View;

class HometownPickerClickListener implements View.OnClickListener {
    final SignupFragment owner;
    HometownPickerClickListener(SignupFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.showHometownPicker();
    }
}
