/*
 * Maps the gender dialog's chosen item to a value for the signup fragment. Index 0 sets male and 1
 * sets female; any other index leaves the gender unchanged.
 */
package activity.login;

import android.content.DialogInterface;

class GenderDialogClickListener implements DialogInterface.OnClickListener {
    final SignupFragment.GenderPickerFragment owner;
    GenderDialogClickListener(SignupFragment.GenderPickerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        switch (which) {
            case 0:
                owner.getSignupFragment().setGender("male");
                break;
            case 1: 
                owner.getSignupFragment().setGender("female");
                break;
        }
    }
}
