/*
 * Pins the user icon to the top right of imageLayout, with margins scaled to the container's
 * measured size, once per registration.
 */
package activity.feedback;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

class SupportLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final SupportFragment fragment;

	SupportLayoutListener(SupportFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onGlobalLayout() {
		// The listener is removed first, so later layout passes, including the one setLayoutParams
		// triggers, don't run it again.
		fragment.imageLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		int width = fragment.imageLayout.getMeasuredWidth();
		int height = fragment.imageLayout.getMeasuredHeight();
		// Integer division: a 660 by 500 px container gives a 20 px right margin and a 5 px top
		// margin, and widths under 33 give 0.
		int margin_right = width / 33;
		int margin_top = height / 100;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, margin_top, margin_right, 0);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		fragment.userIcon.setLayoutParams(params);
	}
}
