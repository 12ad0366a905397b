/*
 * Click handler in the full-size image view. A user who is not logged in gets a login fragment for
 * the current file name, targeted back at the image fragment with request code 2 and shown by
 * NewMainActivity. A logged-in user gets setFlagged called with the fragment's current flagged
 * value.
 */
package activity.photo;

import activity.NewMainActivity;
import activity.login.LoginFragment2;

import android.app.FragmentManager;
import android.view.View;

class LoginClickListener
  implements View.OnClickListener
{
  final FullSizeImageFragment fragment;
  
  LoginClickListener(FullSizeImageFragment paramFullSizeImageFragment)
  {
    this.fragment = paramFullSizeImageFragment;
  }
  
  @Override
  public void onClick(View paramView)
  {
    if (!((NewMainActivity)this.fragment.getActivity()).isLoggedIn())
    {
      LoginFragment2 loginFragment = new LoginFragment2(FullSizeImageFragment.currentFileName, false);
      if (loginFragment != null) {
        // Pops back to and including any earlier "LOGINFRAGMENT" entry, so only one login screen
        // is stacked.
        this.fragment.getActivity().getFragmentManager().popBackStack("LOGINFRAGMENT", FragmentManager.POP_BACK_STACK_INCLUSIVE);
      }
      loginFragment.setTargetFragment(this.fragment, 2);
      ((NewMainActivity)this.fragment.getActivity()).showLogin(loginFragment);
    }
    else
    {
      this.fragment.setFlagged(this.fragment.flagged);
    }
  }
}
