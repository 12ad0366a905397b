package activity.photo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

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
    // Hidden only once the animation ends so the button stays on screen meanwhile.
    this.fragment.closeButton.setVisibility(View.GONE);
  }
}
