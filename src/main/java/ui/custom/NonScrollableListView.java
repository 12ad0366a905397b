/*
 * A subclass of XListView that keeps its three constructors. onMeasure passes the measure specs
 * through unchanged, so it measures exactly as the parent class does.
 */
package ui.custom;

import android.content.Context;
import android.util.AttributeSet;

public class NonScrollableListView extends XListView {

    public NonScrollableListView(Context context) { super(context); }
    public NonScrollableListView(Context context, AttributeSet attrs) { super(context, attrs); }
    public NonScrollableListView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
