package activity.photo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class SecondaryShowAnimListener
  extends AnimatorListenerAdapter
{
  final FullSizeImageFragment fragment;
  
  SecondaryShowAnimListener(FullSizeImageFragment paramFullSizeImageFragment)
  {
    this.fragment = paramFullSizeImageFragment;
  }
  
  @Override
  public void onAnimationEnd(Animator paramAnimator)
  {
    // Shown only after the animation ends rather than when it starts.
    this.fragment.flagButton.setVisibility(View.VISIBLE);
  }
}
