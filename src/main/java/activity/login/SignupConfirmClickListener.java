/*
 * Confirms the signup from the add-photo prompt. A valid form moves the main activity to the login
 * step with the collected signup data; an invalid one shows a short toast asking for more basic
 * information.
 */
package activity.login;

import activity.NewMainActivity;

import android.content.DialogInterface;
import android.widget.Toast;

import com.taiwanyo.places.android.newversion.R;

class SignupConfirmClickListener implements DialogInterface.OnClickListener {
    final SignupFragment.AddPhotoPromptFragment owner;
    SignupConfirmClickListener(SignupFragment.AddPhotoPromptFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (owner.getSignupFragment().isFormValid())
            ((NewMainActivity)owner.getActivity()).showLoginWithBundle(owner.getSignupFragment().collectSignupData());
        else
            Toast.makeText(owner.getActivity(), R.string.str_signup_basicinfo_needmoredata, Toast.LENGTH_SHORT).show();
    }
}
