/*
 * With a WRAP_CONTENT layout height, measures against a very large AT_MOST height, so the grid
 * takes the full height of all rows instead of scrolling inside a fixed height.
 */
package ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

public class YoGridView extends GridView {
    public YoGridView(Context context) {
        super(context);
    }

    public YoGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YoGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting by 2 keeps the size inside the 30 bits that MeasureSpec leaves after its two
        // mode bits.
        heightMeasureSpec =
                getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT ?
                        MeasureSpec.makeMeasureSpec( Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST ) :
                        heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
