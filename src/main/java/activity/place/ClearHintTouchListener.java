/*
 * Clears the check-in input's hint on every touch; returning false still lets the EditText handle
 * the touch itself.
 */
package activity.place;

import android.view.MotionEvent;
import android.view.View;

class ClearHintTouchListener implements View.OnTouchListener {
	final WriteCheckinFragment fragment;
	
	ClearHintTouchListener(WriteCheckinFragment fragment) { this.fragment = fragment; }
	
	@Override
	public boolean onTouch (View v, MotionEvent event) {
		fragment.contentInput.setHint("");
		return false;
	}
}
