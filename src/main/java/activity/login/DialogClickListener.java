/*
 * Dialog button handler for the add-photo prompt: any button it is attached to opens the signup
 * fragment's photo picker, whatever the which index.
 */
package activity.login;

import android.content.DialogInterface;

class DialogClickListener implements DialogInterface.OnClickListener {
    final SignupFragment.AddPhotoPromptFragment owner;
    DialogClickListener(SignupFragment.AddPhotoPromptFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        owner.getSignupFragment().showPhotoPicker();
    }
}
