/*
 * Click handler that opens the owning signup fragment's date picker each time the view is tapped.
 */
package activity.login;

import android.view.View;

class DatePickerClickListener implements View.OnClickListener {
    final SignupFragment owner;
    DatePickerClickListener(SignupFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.showDatePicker();
    }
}
