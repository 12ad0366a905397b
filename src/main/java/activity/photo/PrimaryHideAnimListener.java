package activity.photo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class PrimaryHideAnimListener
  extends AnimatorListenerAdapter
{
  final FullSizeImageFragment fragment;
  
  PrimaryHideAnimListener(FullSizeImageFragment paramFullSizeImageFragment)
  {
    this.fragment = paramFullSizeImageFragment;
  }
  
  @Override
  public void onAnimationEnd(Animator paramAnimator)
  {
    // Visibility 8 is View.GONE, set only once the animation ends so the button stays on screen
    // meanwhile.
    this.fragment.likeButton.setVisibility(8);
  }
}
