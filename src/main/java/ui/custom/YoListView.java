/*
 * Before normal dispatch, it offers each touch event to the hosting context when that context
 * implements TouchInterceptor. If the context returns true, the event counts as handled and the
 * list never receives it. Any other context leaves dispatch unchanged.
 */
package ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class YoListView extends ListView {

    public YoListView(Context context) {
        super(context);
    }

    public YoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YoListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a context object that itself implements TouchInterceptor is asked.
        if (getContext() instanceof TouchInterceptor) {
            TouchInterceptor touchInterceptor = (TouchInterceptor) getContext();
            if (touchInterceptor.onInterceptTouchEvent(ev) == true) {
                return true;
            } else {
                return super.dispatchTouchEvent(ev);
            }
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

}
