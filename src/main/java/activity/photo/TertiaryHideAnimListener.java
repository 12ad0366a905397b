package activity.photo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class TertiaryHideAnimListener
  extends AnimatorListenerAdapter
{
  final FullSizeImageFragment fragment;
  
  TertiaryHideAnimListener(FullSizeImageFragment paramFullSizeImageFragment)
  {
    this.fragment = paramFullSizeImageFragment;
  }
  
  @Override
  public void onAnimationEnd(Animator paramAnimator)
  {
    // Visibility 8 is View.GONE, set only once the animation ends so the button stays on screen
    // meanwhile.
    this.fragment.closeButton.setVisibility(8);
  }
}
