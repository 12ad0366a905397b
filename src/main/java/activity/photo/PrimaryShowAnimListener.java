package activity.photo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class PrimaryShowAnimListener
  extends AnimatorListenerAdapter
{
  final FullSizeImageFragment fragment;
  
  PrimaryShowAnimListener(FullSizeImageFragment paramFullSizeImageFragment)
  {
    this.fragment = paramFullSizeImageFragment;
  }
  
  @Override
  public void onAnimationEnd(Animator paramAnimator)
  {
    // Visibility 0 is View.VISIBLE, set only after the animation ends rather than when it starts.
    this.fragment.likeButton.setVisibility(0);
  }
}
