package activity.photo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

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
    // Hidden only once the animation ends so the button stays on screen meanwhile.
    this.fragment.likeButton.setVisibility(View.GONE);
  }
}
