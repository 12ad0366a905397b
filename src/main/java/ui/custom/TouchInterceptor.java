/*
 * Lets an object decide whether a touch event should be intercepted.
 */
package ui.custom;

import android.view.MotionEvent;

public interface TouchInterceptor {

	boolean onInterceptTouchEvent(MotionEvent event);
}
