package activity.login;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Updates the username counter and checks its characters as the user types. The server check
 * runs when the field loses focus.
 */
class UsernameTextWatcher implements TextWatcher {
    final SignupFragment2 owner;

    UsernameTextWatcher(SignupFragment2 owner) {
        this.owner = owner;
    }

    public void afterTextChanged(Editable editable) {
        owner.updateUsernameLength();
        owner.validateUsername();
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
