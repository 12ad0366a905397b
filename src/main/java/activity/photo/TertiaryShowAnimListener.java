package activity.photo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class TertiaryShowAnimListener
  extends AnimatorListenerAdapter
{
  final FullSizeImageFragment fragment;
  
  TertiaryShowAnimListener(FullSizeImageFragment paramFullSizeImageFragment)
  {
    this.fragment = paramFullSizeImageFragment;
  }
  
  @Override
  public void onAnimationEnd(Animator paramAnimator)
  {
    // Visibility 0 is View.VISIBLE, set only after the animation ends rather than when it starts.
    this.fragment.closeButton.setVisibility(0);
  }
}
