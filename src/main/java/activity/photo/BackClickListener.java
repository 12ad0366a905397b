/*
 * Click handler that pops the top entry off the support fragment back stack of the activity
 * hosting the given full-size image fragment.
 */
package activity.photo;

import android.view.View;

class BackClickListener
  implements View.OnClickListener
{
  final FullSizeImageFragment fragment;
  
  BackClickListener(FullSizeImageFragment paramFullSizeImageFragment)
  {
    this.fragment = paramFullSizeImageFragment;
  }
  
  @Override
  public void onClick(View paramView)
  {
    this.fragment.getActivity().getSupportFragmentManager().popBackStack();
  }
}
