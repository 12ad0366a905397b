package activity.login;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Checks the email format as the user types. The server check runs when the field loses focus.
 */
class EmailTextWatcher implements TextWatcher {
    final SignupFragment2 owner;

    EmailTextWatcher(SignupFragment2 owner) {
        this.owner = owner;
    }

    public void afterTextChanged(Editable editable) {
        owner.validateEmail();
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
