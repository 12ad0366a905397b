/*
 * Click handler for the avatar area; each tap opens the owning signup form's photo-source picker.
 */
package activity.login;

import android.view.View;

class AvatarClickListener implements View.OnClickListener {
	final SignupFragment owner;

	AvatarClickListener(SignupFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.showPhotoPicker();
	}
}
