/*
 * Starts a username availability check when the username field loses focus with text in it,
 * passing the text under the key "username" to the owner's checkUsername.
 */
package activity.login;

import android.os.Bundle;
import android.view.View;

class UsernameFocusListener implements View.OnFocusChangeListener {
    final SignupFragment2 owner;
    UsernameFocusListener(SignupFragment2 owner) {
        this.owner = owner;
    }

    public void onFocusChange(View view, boolean flag){
        if(owner.usernameField.getText().toString().length() > 0 && !flag)
        {
            Bundle bundle = new Bundle();
            bundle.putString("username", owner.usernameField.getText().toString());
            owner.checkUsername(bundle);
        }
    }
}
