/*
 * Click handler that opens the owning signup fragment's gender picker each time the view is
 * tapped.
 */
package activity.login;

import android.view.View;

class GenderPickerClickListener implements View.OnClickListener {
    final SignupFragment owner;
    GenderPickerClickListener(SignupFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.showGenderPicker();
    }
}
