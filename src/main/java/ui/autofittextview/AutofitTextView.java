package ui.autofittextview;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView that, once setSizeToFit() is called, shrinks its text from the size it started with
 * until the text fits its width within its maximum lines, down to the minimum text size.
 */
public class AutofitTextView extends TextView {

	private boolean sizeToFit;
	private float minTextSize;
	private final float maxTextSize;

	public AutofitTextView(Context context) {
		super(context);
		maxTextSize = getTextSize();
	}

	public AutofitTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		maxTextSize = getTextSize();
	}

	public void setSizeToFit() {
		sizeToFit = true;
		requestLayout();
	}

	/**
	 * The size is in scaled pixels (sp).
	 */
	public void setMinTextSize(int minSize) {
		minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, minSize, getResources().getDisplayMetrics());
		requestLayout();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (sizeToFit)
			fit(right - left - getCompoundPaddingLeft() - getCompoundPaddingRight());
	}

	private void fit(int width) {
		if (width <= 0)
			return;
		TextPaint paint = new TextPaint(getPaint());
		float size = maxTextSize;
		for (; size > minTextSize; size--) {
			paint.setTextSize(size);
			StaticLayout layout = new StaticLayout(getText(), paint, width, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
			if (layout.getLineCount() <= getMaxLines() && paint.measureText(getText(), 0, layout.getLineEnd(0)) <= width)
				break;
		}
		// A size already set is not set again, so the layout this causes settles at once.
		setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.max(size, minTextSize));
	}
}
