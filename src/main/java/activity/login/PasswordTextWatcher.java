package activity.login;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Updates the password counter and checks the password as the user types.
 */
class PasswordTextWatcher implements TextWatcher {
    final SignupFragment2 owner;

    PasswordTextWatcher(SignupFragment2 owner) {
        this.owner = owner;
    }

    public void afterTextChanged(Editable editable) {
        owner.updatePasswordLength();
        owner.validatePassword();
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
