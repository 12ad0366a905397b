/*
 * Handles the like button. When the user is logged out, it pops any "LOGINFRAGMENT" back stack
 * entry and opens a LoginFragment2 for currentFileName, with the image fragment as target and
 * request code 1, so that fragment's onActivityResult sends the like after login. When logged in,
 * it toggles through setLiked with the current state.
 */
package activity.photo;

import activity.NewMainActivity;
import activity.login.LoginFragment2;

import android.app.FragmentManager;
import android.view.View;

class LikeClickListener implements View.OnClickListener{
	final FullSizeImageFragment fragment;
	
	LikeClickListener(FullSizeImageFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (!((NewMainActivity) fragment.getActivity()).isLoggedIn()) {
			LoginFragment2 f = new LoginFragment2(FullSizeImageFragment.currentFileName,true);
			if (f != null)
				fragment.getActivity().getFragmentManager()
						.popBackStack("LOGINFRAGMENT", FragmentManager.POP_BACK_STACK_INCLUSIVE);

			f.setTargetFragment(fragment, 1);
			((NewMainActivity) fragment.getActivity()).showLogin(f);
		} else {
			fragment.setLiked(fragment.liked);
		}
	}
	
}
